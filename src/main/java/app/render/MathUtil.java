/*
 * Pure static arithmetic, with no state.
 */
package app.render;

/**
 * addScaledDifference(to, from, fraction, base) = (to - from) * fraction + base: StartActivity
 * uses it as a lerp from min to max (to = max, from = base = min), and PianoRollView to centre an
 * icon in its tile (fraction = 0.5).
 */
public final class MathUtil {
    public static float addScaledDifference(float to, float from, float fraction, float base) {
        // Example: to 10, from 2, fraction 0.25 and base 2 give 8 * 0.25 + 2 = 4.
        return (to - from) * fraction + base;
    }
}
