// Stands in for androidx.core.widget.AutoScrollHelper, the auto-scroller: the flags and state that
// one auto-scroll frame (UiTask type 3) reads and writes, the view that hosts the frames and the
// view it scrolls.
package androidx.core.widget;

import android.view.View;

public final class AutoScrollHelper {

    public boolean running;

    /** Timing restarts on the next frame. */
    public boolean needsStart;

    /** The next frame first sends view an ACTION_CANCEL. */
    public boolean needsCancel;

    public final ClampedScroller scroller = new ClampedScroller();

    public final View view;

    public final View target;

    public AutoScrollHelper(View view, View target) {
        this.view = view;
        this.target = target;
    }

    /** True while target can still scroll the way scroller.scale points. */
    public boolean hasTarget() {
        return target != null && target.canScrollVertically(scroller.scale < 0 ? -1 : 1);
    }

    /**
     * Stands in for AutoScrollHelper.ClampedScroller, the auto-scroller's timing state: when it
     * started and stops, and the ramp value v whose weight 4v(1 - v) scales each frame's distance.
     */
    public static final class ClampedScroller {

        public long startTime;

        /** Time of the last frame; 0 until the scroll is started. */
        public long lastTime;

        /** When the ramp-down starts; -1 while no end is set. */
        public long endTime = -1L;

        /** Ramp value at the start; 0.5 gives full weight. */
        public float progress;

        /** Ramp-down length in ms. */
        public int duration;

        /** Distance in px per ms at full weight. */
        public float scale;

        /** Holds progress until endTime, then goes from progress to 1 over duration. */
        public float getInterpolation(long now) {
            // No ramp-up here: the value holds at progress until endTime, whereas AndroidX's
            // ClampedScroller ramps up from 0 over its ramp-up duration.
            if (endTime < 0 || now < endTime) {
                return progress;
            }
            float done = duration > 0 ? Math.min(1f, (now - endTime) / (float) duration) : 1f;
            return progress + (1f - progress) * done;
        }
    }
}
