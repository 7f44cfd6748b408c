// Stands in for androidx.appcompat.widget.ActionMenuView: a row of menu items whose presenter is
// mPresenter (null until one is set).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class ActionMenuView extends LinearLayout {

    public ActionMenuPresenter mPresenter;

    public ActionMenuView(Context context) {
        super(context);
    }
}
