package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stands in for the host app's pay screens (book coin charge, monthly VIP), which the plug-in
 * starts by reflection. They answer with the pay result as the activity result: cancelled (2,
 * nothing paid).
 */
public class PayBridgeActivity extends Activity {

    /** The host's result code of a pay screen the user left without paying. */
    public static final int RESULT_PAY_CANCELLED = 2;

    public static void startGoldCharge(Activity activity, Bundle params, int requestCode) {
        start(activity, params, requestCode);
    }

    public static void startOpenVeltaDexVip(Activity activity, Bundle params, int requestCode) {
        start(activity, params, requestCode);
    }

    private static void start(Activity activity, Bundle params, int requestCode) {
        Intent intent = new Intent(activity, PayBridgeActivity.class);
        intent.putExtras(params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_PAY_CANCELLED, new Intent().putExtras(getIntent()));
        finish();
    }
}
