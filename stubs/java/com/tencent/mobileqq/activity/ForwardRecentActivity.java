package com.tencent.mobileqq.activity;

import android.app.Activity;

/**
 * Stands in for the host app's share screen (pick a recent chat to send to).
 */
public class ForwardRecentActivity extends Activity {
}
