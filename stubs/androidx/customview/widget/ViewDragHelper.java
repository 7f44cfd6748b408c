// Stands in for androidx.customview.widget.ViewDragHelper: its drag state (0 idle, 2 settling) and
// the settling of a child view to a top position, handed on to OverScroller and
// View.offsetTopAndBottom.
package androidx.customview.widget;

import android.view.View;
import android.widget.OverScroller;

public class ViewDragHelper {

    private final OverScroller scroller;

    private View settling;

    private int dragState;

    public ViewDragHelper(View parent) {
        scroller = new OverScroller(parent.getContext());
    }

    public int getViewDragState() {
        return dragState;
    }

    /** Starts moving child to top; f() then moves it a step per call. */
    public void settleTo(View child, int top) {
        settling = child;
        // Uses OverScroller's default duration; AndroidX's ViewDragHelper computes one from
        // distance and velocity.
        scroller.startScroll(0, child.getTop(), 0, top - child.getTop());
        dragState = 2;
    }

    /** Sets the drag state; 0 (idle) also stops any settling. */
    public void setDragState(int state) {
        if (state == 0) {
            scroller.abortAnimation();
            settling = null;
        }
        dragState = state;
    }

    /** One settle step; true while still settling. */
    public boolean f() {
        if (dragState == 2) {
            boolean more = scroller.computeScrollOffset();
            // Vertical only; AndroidX also moves the child horizontally.
            int dy = scroller.getCurrY() - settling.getTop();
            if (dy != 0) {
                settling.offsetTopAndBottom(dy);
            }
            if (!more) {
                setDragState(0);
            }
        }
        return dragState == 2;
    }
}
