package com.tencent.qphone.base.util;

import android.app.Application;

/**
 * Stands in for the host app's Application base.
 */
public class BaseApplication extends Application {
}
