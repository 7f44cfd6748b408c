// Stands in for the library's cached reflective handle on View's keyed tags (mKeyedTags); null
// where the platform does not have it. UiTask reads it and leaves it unused.
package c0;

import android.view.View;

import java.lang.reflect.Field;

public final class ViewTagHolder {

    public static final Field tagField = find();

    private ViewTagHolder() {
    }

    private static Field find() {
        try {
            return View.class.getDeclaredField("mKeyedTags");
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
