// Stands in for the list's item decoration base (RecyclerView.ItemDecoration): the host calls b(...)
// after it has drawn itself.
package q0;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public abstract class i0_2 {

    /** Draws over the host once the host has drawn itself. Draws nothing by default. */
    public void b(Canvas canvas, RecyclerView parent) {
    }
}
