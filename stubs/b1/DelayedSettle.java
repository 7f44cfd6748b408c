// Stands in for the bottom sheet's pending settle: the behaviour (view), the state it settles to
// (target) and whether its next step is posted. step is the runnable that runs one settle step (in
// the app, new UiTask(6, settle)); the one that creates the settle sets it.
package b1;

import android.view.View;

public final class DelayedSettle {

    /** The BottomSheetBehavior being settled. */
    public final Object view;

    public int target;

    public boolean posted;

    public Runnable step;

    private final View sheet;

    public DelayedSettle(Object behavior, View sheet, int target) {
        this.view = behavior;
        this.sheet = sheet;
        this.target = target;
    }

    /** Settles on towards state: posts step for the next animation frame. */
    public void settleTo(int state) {
        target = state;
        if (!posted) {
            sheet.postOnAnimation(step);
            posted = true;
        }
    }
}
