// Stands in for the auto-scroller's timing state: when it started and stops, and the ramp value v
// whose weight 4v(1 - v) scales each frame's distance.
package g0;

public final class ScrollState {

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
        if (endTime < 0 || now < endTime) {
            return progress;
        }
        float done = duration > 0 ? Math.min(1f, (now - endTime) / (float) duration) : 1f;
        return progress + (1f - progress) * done;
    }
}
