// Stands in for the toolbar menu's presenter: f() shows the overflow menu, a framework PopupMenu.
package g;

import android.widget.PopupMenu;

public class k_2 {

    private final PopupMenu overflow;

    public k_2(PopupMenu overflow) {
        this.overflow = overflow;
    }

    public boolean f() {
        overflow.show();
        return true;
    }
}
