// Stands in for com.google.android.material.textfield.TextInputLayout: a row that holds the text
// field's end icon (endLayout.endIconView).
package com.google.android.material.textfield;

import android.content.Context;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {

    public final EndCompoundLayout endLayout;

    public TextInputLayout(Context context) {
        super(context);
        endLayout = new EndCompoundLayout(context);
        addView(endLayout.endIconView);
    }
}
