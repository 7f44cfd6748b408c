// Stands in for the list's layout manager base (RecyclerView.LayoutManager): the host's height and
// paddings as the carousel decoration reads them.
package q0;

import android.view.View;

public class l0_2 {

    /** Height of the host in px, written each time the host is laid out. */
    public int j;

    /** The list this manager is attached to, set by RecyclerView.setLayoutManager. */
    public View host;

    public int x() {
        return host.getPaddingTop();
    }

    public int u() {
        return host.getPaddingBottom();
    }

    public int v() {
        return host.getPaddingLeft();
    }

    public int getWidth() {
        return host.getWidth();
    }

    public int getPaddingRight() {
        return host.getPaddingRight();
    }
}
