package com.tencent.mobileqq.activity;

import android.app.Activity;

/**
 * Stands in for the host app's main screen (the chat list).
 */
public class SplashActivity extends Activity {
}
