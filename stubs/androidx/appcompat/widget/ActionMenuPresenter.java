// Stands in for androidx.appcompat.widget.ActionMenuPresenter, the toolbar menu's presenter:
// showOverflowMenu() shows the overflow menu, a framework PopupMenu.
package androidx.appcompat.widget;

import android.widget.PopupMenu;

public class ActionMenuPresenter {

    private final PopupMenu overflow;

    public ActionMenuPresenter(PopupMenu overflow) {
        this.overflow = overflow;
    }

    /**
     * Always true here; AppCompat can return false.
     */
    public boolean showOverflowMenu() {
        overflow.show();
        return true;
    }
}
