// Stands in for com.google.android.material.textfield.EndCompoundLayout, the part of TextInputLayout
// that holds its end icon button (endIconView).
package com.google.android.material.textfield;

import android.content.Context;
import android.widget.ImageButton;

/**
 * Not a view; Material's is LinearLayout.
 */
public final class EndCompoundLayout {

    public final ImageButton endIconView;

    EndCompoundLayout(Context context) {
        endIconView = new ImageButton(context);
    }
}
