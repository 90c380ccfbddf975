package com.tencent.theme;

import android.graphics.drawable.BitmapDrawable;

/**
 * Stands in for the host app's bitmap drawable of its skins.
 */
public class SkinnableBitmapDrawable extends BitmapDrawable {
}
