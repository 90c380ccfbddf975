package com.tencent.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Stands in for the host app's action sheet factory.
 */
public class ActionSheetHelper {

    /** An action sheet, showing the content view when one is given. */
    public static Dialog createDialog(Context context, View content) {
        ActionSheet sheet = new ActionSheet(context);
        if (content != null) {
            sheet.setActionContentView(content, null);
        }
        return sheet;
    }
}
