/*
 * A BaseDialog subclass whose only constructor passes null for all four base arguments.
 */
package com.veltadex.qq.view;

import com.veltadex.dialog.BaseDialog;

public class QRPrefPopDialog extends BaseDialog {

    protected QRPrefPopDialog() {
        super(null, null, null, null);
    }
}
