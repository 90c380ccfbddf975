package com.tencent.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * Stands in for the host app's light text view.
 */
public class SimpleTextView extends TextView {

    public SimpleTextView(Context context) {
        super(context);
    }
}
