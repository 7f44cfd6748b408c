// Stands in for the library's view compatibility helpers used by MaterialButtonHelper: relative
// padding, handed on to android.view.View.
package c0;

import android.view.View;

public final class b0_2 {

    private b0_2() {
    }

    public static int f(View view) {
        return view.getPaddingStart();
    }

    public static int e(View view) {
        return view.getPaddingEnd();
    }

    public static void k(View view, int start, int top, int end, int bottom) {
        view.setPaddingRelative(start, top, end, bottom);
    }
}
