// Stands in for the library's auto-scroller: the flags and state that one auto-scroll frame
// (UiTask type 3) reads and writes, the view that hosts the frames and the view it scrolls.
package g0;

import android.view.View;

public final class Flinger {

    public boolean running;

    /** Timing restarts on the next frame. */
    public boolean needsStart;

    /** The next frame first sends view an ACTION_CANCEL. */
    public boolean needsCancel;

    public final ScrollState scroller = new ScrollState();

    public final View view;

    public final View target;

    public Flinger(View view, View target) {
        this.view = view;
        this.target = target;
    }

    /** True while target can still scroll the way scroller.scale points. */
    public boolean hasTarget() {
        return target != null && target.canScrollVertically(scroller.scale < 0 ? -1 : 1);
    }
}
