package androidx.activity.result;

/**
 * App helper named as its callers name it. c(a, b, t, d) = (a - b) * t + d: StartActivity uses it
 * as a lerp from min to max (a = max, b = d = min), and PianoRollView to centre an icon in its
 * tile (t = 0.5).
 */
public final class a_2 {
    public static float c(float a, float b, float t, float d) {
        return (a - b) * t + d;
    }
}
