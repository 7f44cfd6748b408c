// Stands in for com.google.android.material.ripple.RippleUtils: the colour list a RippleDrawable is
// given.
package com.google.android.material.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;

public final class RippleUtils {

    private RippleUtils() {
    }

    /** The ripple colours; transparent when none are set, since RippleDrawable needs a colour. */
    public static ColorStateList sanitizeRippleDrawableColor(ColorStateList rippleColor) {
        return rippleColor != null ? rippleColor : ColorStateList.valueOf(Color.TRANSPARENT);
    }
}
