// Stands in for the library's ripple colour helper: the colour list a RippleDrawable is given.
package j1;

import android.content.res.ColorStateList;
import android.graphics.Color;

public final class a_2 {

    private a_2() {
    }

    /** The ripple colours; transparent when none are set, since RippleDrawable needs a colour. */
    public static ColorStateList a(ColorStateList rippleColor) {
        return rippleColor != null ? rippleColor : ColorStateList.valueOf(Color.TRANSPARENT);
    }
}
