// Stands in for the library's view compatibility helper: runs a task on the next animation frame.
package c0;

import android.view.View;

public final class ViewCompatHelper {

    private ViewCompatHelper() {
    }

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
