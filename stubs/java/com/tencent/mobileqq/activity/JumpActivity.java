package com.tencent.mobileqq.activity;

import android.app.Activity;

/**
 * Stands in for the host app's entry for shortcuts and links into the host.
 */
public class JumpActivity extends Activity {
}
