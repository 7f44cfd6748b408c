// Stands in for androidx.appcompat.widget.Toolbar: a view group whose menu view is mMenuView (null
// until a menu is made).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout {

    public ActionMenuView mMenuView;

    public Toolbar(Context context) {
        super(context);
    }
}
