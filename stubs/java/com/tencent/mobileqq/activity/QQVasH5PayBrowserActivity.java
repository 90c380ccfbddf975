package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stands in for the host app's VIP pay page. Nothing is paid here: it closes at once as
 * cancelled.
 */
public class QQVasH5PayBrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
