package com.tencent.mobileqq.activity;

import android.app.Activity;

/**
 * Stands in for the host app's chat screen.
 */
public class ChatActivity extends Activity {
}
