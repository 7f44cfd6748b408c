// Stands in for androidx.appcompat.widget.ActionMenuView: a row of menu items whose presenter is s
// (null until one is set).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import g.k_2;

public class ActionMenuView extends LinearLayout {

    public k_2 s;

    public ActionMenuView(Context context) {
        super(context);
    }
}
