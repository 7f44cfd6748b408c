// Stands in for com.google.android.material.color.MaterialColors: the colour a theme attribute
// resolves to.
package com.google.android.material.color;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public final class MaterialColors {

    private MaterialColors() {
    }

    /** The colour that attr resolves to in the view's theme; throws when the theme does not set it. */
    public static int getColor(View view, int attr) {
        Context context = view.getContext();
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            throw new IllegalArgumentException("Theme sets no colour for "
                    + context.getResources().getResourceName(attr));
        }
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }
}
