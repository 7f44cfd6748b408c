// Stands in for com.google.android.material.bottomsheet.BottomSheetBehavior: the sheet's state
// (2 = settling), its drag helper viewDragHelper and setStateInternal, which applies a state.
package com.google.android.material.bottomsheet;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

public class BottomSheetBehavior {

    public ViewDragHelper viewDragHelper;

    public int state;

    public void setStateInternal(int state) {
        // Only stores the state; the Material behavior also notifies callbacks and updates
        // accessibility.
        this.state = state;
    }

    /**
     * Stands in for BottomSheetBehavior.StateSettlingTracker, the sheet's pending settle: the
     * behaviour (behavior), the state it settles to (targetState) and whether its next step is
     * posted (isContinueSettlingRunnablePosted). continueSettlingRunnable is the runnable that runs
     * one settle step (in the app, new UiTask(6, settle)); the one that creates the settle sets it.
     */
    public static final class StateSettlingTracker {

        /** The BottomSheetBehavior being settled. */
        public final Object behavior;

        public int targetState;

        public boolean isContinueSettlingRunnablePosted;

        public Runnable continueSettlingRunnable;

        private final View sheet;

        public StateSettlingTracker(Object behavior, View sheet, int targetState) {
            this.behavior = behavior;
            this.sheet = sheet;
            this.targetState = targetState;
        }

        /** Settles on towards state: posts continueSettlingRunnable for the next animation frame. */
        public void continueSettlingToState(int state) {
            targetState = state;
            if (!isContinueSettlingRunnablePosted) {
                sheet.postOnAnimation(continueSettlingRunnable);
                isContinueSettlingRunnablePosted = true;
            }
        }
    }
}
