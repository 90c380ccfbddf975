/*
 * Lazily creates one shared styling entry point that keeps the current style number, a per-style
 * cache of colour filters and a fixed view mapping, and passes each changeStyle request to
 * ViewStyleEngine together with the ViewStyleSheet that ViewStyleConfig returns for the style.
 * getCurrentColorFilter and changeStyle(view) both read the stored style, so setCurrentStyle
 * should come first when a style other than 0 is wanted.
 */
package com.veltadex.view.utils;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.util.SparseArray;
import android.view.View;

public class ViewStyleManager {

    private static ViewStyleManager mViewStyleManager;

    /**
     * 当前的样式
     */
    private int mCurrentStyle = 0;

    /**
     * 图片变色缓存
     */
    private SparseArray<ColorFilter> mCacheStyleMap = new SparseArray<ColorFilter>();

    private ViewStyleConfig mViewStyleConfig;
    private ViewStyleMapping mViewStyleMapping;

    private ViewStyleEngine mViewStyleEngine;

    private ViewStyleManager() {
        mViewStyleConfig = new ViewStyleConfig();
        mViewStyleEngine = new ViewStyleEngine();
        initViewStyleMapping();
    }

    public synchronized static ViewStyleManager getInstance() {
        if (mViewStyleManager == null) {
            mViewStyleManager = new ViewStyleManager();
        }
        return mViewStyleManager;
    }

    private void initViewStyleMapping() {
        // Views without an id, tag or class rule get action NORMAL; ViewGroups default to the
        // backgroundColor style and other views to softwareLayerTypePaint, following the
        // constructor's argument order.
        mViewStyleMapping = new ViewStyleMapping(ViewStyleMapping.ViewAction.NORMAL,
                ViewStyleSheet.ViewStyle.BACKGROUND_COLOR,
                ViewStyleSheet.ViewStyle.SOFTWARE_LAYER_TYPE_PAINT);
    }

    public void setScale(float scale) {
        mViewStyleConfig.setScale(scale);
    }

    public void setCurrentStyle(int currentStyle) {
        this.mCurrentStyle = ViewStyleConfig.checkStyleValue(currentStyle);
    }

    public int getCurrentStyle(){
        return ViewStyleConfig.checkStyleValue(this.mCurrentStyle);
    }

    public ColorFilter getCurrentColorFilter() {
        ColorFilter colorFilter = this.mCacheStyleMap.get(this.mCurrentStyle);
        if (colorFilter == null) {
            int colorValue;
            // style -1 takes its foreground color from the entry for -2
            if (this.mCurrentStyle == -1) {
                colorValue = Color.parseColor(ViewStyleConfig.mForegroundColor.get(-2));
            } else {
                colorValue = Color.parseColor(ViewStyleConfig.mForegroundColor.get(this.mCurrentStyle));
            }
            // Multiplying by black zeroes each pixel's RGB and then adds the parsed colour, so
            // every pixel takes that colour's RGB while keeping its own alpha; a grey icon pixel
            // with foreground #FF0000 becomes pure red. Cache entries are never removed, and style
            // -1 gets its own entry even though it reuses the colour of -2.
            colorFilter = new LightingColorFilter(Color.rgb(0, 0, 0), colorValue);
            this.mCacheStyleMap.put(this.mCurrentStyle, colorFilter);
        }
        return colorFilter;
    }

    public void changeStyle(View view) {
        this.changeStyle(view, this.mCurrentStyle);
    }

    public void changeStyle(View view, int style) {
        this.mViewStyleEngine.changeStyle(view, this.mViewStyleMapping, this.mViewStyleConfig.getStyleSheet(style));
    }
}
