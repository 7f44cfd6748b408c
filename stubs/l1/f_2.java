// Stands in for the state of the library's shape drawable (g_2): its stroke colours and corner radius.
package l1;

import android.content.res.ColorStateList;

public final class f_2 {

    /** Stroke colours; g_2 picks one for its drawable state. */
    public ColorStateList d;

    /** Corner radius in px. */
    public float k;
}
