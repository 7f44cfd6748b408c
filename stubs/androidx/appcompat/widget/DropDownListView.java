// Stands in for androidx.appcompat.widget.DropDownListView: a view that keeps the drawable state it
// last applied (state) and reuses it until it is cleared.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

public class DropDownListView extends View {

    /** The drawable state last applied; null makes the next drawableStateChanged take it afresh. */
    public int[] state;

    public DropDownListView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (state == null) {
            state = getDrawableState();
        }
    }
}
