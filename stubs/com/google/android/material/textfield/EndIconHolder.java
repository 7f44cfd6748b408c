// Stands in for the part of TextInputLayout that holds its end icon button (g).
package com.google.android.material.textfield;

import android.content.Context;
import android.widget.ImageButton;

public final class EndIconHolder {

    public final ImageButton g;

    EndIconHolder(Context context) {
        g = new ImageButton(context);
    }
}
