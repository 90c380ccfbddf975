package com.tencent.biz.pubaccount;

import android.app.Activity;

/**
 * Stands in for the host app's public account profile screen.
 */
public class AccountDetailActivity extends Activity {
}
