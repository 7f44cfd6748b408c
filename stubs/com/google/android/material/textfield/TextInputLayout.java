// Stands in for com.google.android.material.textfield.TextInputLayout: a row that holds the text
// field's end icon (c.g).
package com.google.android.material.textfield;

import android.content.Context;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {

    public final EndIconHolder c;

    public TextInputLayout(Context context) {
        super(context);
        c = new EndIconHolder(context);
        addView(c.g);
    }
}
