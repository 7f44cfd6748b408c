// Stands in for the library's theme colour lookup: the colour a theme attribute resolves to.
package o0;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public final class e_2 {

    private e_2() {
    }

    /** The colour that attr resolves to in the view's theme; throws when the theme does not set it. */
    public static int h(View view, int attr) {
        Context context = view.getContext();
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            throw new IllegalArgumentException("Theme sets no colour for "
                    + context.getResources().getResourceName(attr));
        }
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }
}
