package com.tencent.biz.qrcode.util;

import android.widget.Toast;

import com.tencent.common.app.BaseApplicationImpl;

/**
 * Stands in for the host app's toast helper of its QR screens.
 */
public class QRUtils {

    /** Shows the host string as a short toast; the type picks the host's icon, not drawn here. */
    public static void showToast(int type, int resId) {
        Toast.makeText(BaseApplicationImpl.getApplication(), resId, Toast.LENGTH_SHORT).show();
    }
}
