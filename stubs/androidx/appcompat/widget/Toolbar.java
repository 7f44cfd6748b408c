// Stands in for androidx.appcompat.widget.Toolbar: a view group whose menu view is a_3 (null until
// a menu is made).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout {

    public ActionMenuView a_3;

    public Toolbar(Context context) {
        super(context);
    }
}
