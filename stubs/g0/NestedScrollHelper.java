// Stands in for the library's scroll helper: scrolls a view by a distance.
package g0;

import android.view.View;

public final class NestedScrollHelper {

    private NestedScrollHelper() {
    }

    public static void scrollOffset(View target, int dy) {
        target.scrollBy(0, dy);
    }
}
