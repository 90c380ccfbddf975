package com.veltadex.view.utils;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.veltadex.R;

/**
 * 文 件 名:  ViewStyleConfig
 * 功能描述:  作为全局ViewStyle的代理，以处理需自定义渲染的View
 */
public class ViewStyleConfig {

    /**
     * 每增加一个style，都需要同步更新：
     * 1.mForegroundColor
     * 2.mBackgroundColor
     * 3.mReaderTextColor
     * 4.mReaderInfoColor
     */
    public static final int STYLE_NIGHT = -1;
    public static final int STYLE_NIGHT_NO_ALPHA = -2; // 专用于seekbar的自定义逻辑

    public static final int STYLE_0 = 0;
    public static final int STYLE_1 = 1;
    public static final int STYLE_3 = 2;
    public static final int STYLE_2 = 3;
    public static final int STYLE_4 = 4;
    public static final int STYLE_5 = 5;
    public static final int STYLE_6 = 6;
    public static final int STYLE_7 = 7;

    public static final String SEEKBAR_STYLE_SHEET = "SeekBarStyle";
    public static final String FORE_BACK_STYLE_SHEET = "ForeAndBackStyle";

    /**
     * Colour strings parsed with Color.parseColor; the night entry carries an alpha of 0x80.
     */
    public static final SparseArray<String> mForegroundColor = new SparseArray<String>(){
        {
            put(STYLE_0, "#39b2ba");
            put(STYLE_1, "#61854e");
            put(STYLE_2, "#93ced9");
            put(STYLE_3, "#645041");
            put(STYLE_4, "#a4895b");
            put(STYLE_5, "#416076");
            put(STYLE_6, "#cf5d65");
            put(STYLE_7, "#83a6d5");
            put(STYLE_NIGHT, "#80ffffff");

            // seekbar
            put(STYLE_NIGHT_NO_ALPHA, "#a1a1a1");
        }
    };

    public static final SparseArray<String> mBackgroundColor = new SparseArray<String>(){
        {
            put(STYLE_0, "#ffffff");
            put(STYLE_1, "#f9fef3");
            put(STYLE_2, "#444f4f");
            put(STYLE_3, "#fbf2df");
            put(STYLE_4, "#231f1f");
            put(STYLE_5, "#ffffff");
            put(STYLE_6, "#fffcfb");
            put(STYLE_7, "#1b2635");
            put(STYLE_NIGHT, "#222222");
        }
    };

/** Start:Reader 独有的 color & drawable */

    public static final int NIGHT_TEXT_CLOLOR = 0xff7a7a7d; //阅读：夜间模式,字体颜色
    public static final int NIGHT_INFO_COLOR = 0x807a7a7d; //阅读：夜间模式,信息条颜色

    public static final SparseIntArray mReaderTextColor = new SparseIntArray() {
        {
            put(STYLE_0, 0xff333333);
            put(STYLE_1, 0xff191e12);
            put(STYLE_2, 0xffc9d3e4);
            put(STYLE_3, 0xff4e240f);
            put(STYLE_4, 0xffbaa37b);
            put(STYLE_5, 0xff263941);
            put(STYLE_6, 0xff462123);
            put(STYLE_7, 0xff7595aa);
            put(STYLE_NIGHT, NIGHT_TEXT_CLOLOR);
        }
    };

    public static final SparseIntArray mReaderInfoColor = new SparseIntArray() {
        {
            put(STYLE_0, 0x80333333);
            put(STYLE_1, 0x80191e12);
            put(STYLE_2, 0x80c9d3e4);
            put(STYLE_3, 0x804e240f);
            put(STYLE_4, 0x80baa37b);
            put(STYLE_5, 0x80263941);
            put(STYLE_6, 0x80462123);
            put(STYLE_7, 0x807595aa);
            put(STYLE_NIGHT, NIGHT_INFO_COLOR);
        }
    };

    /**
     * Holds ARGB colours for some styles and drawable resource ids for others; isColorBg tells
     * which kind a style's entry is.
     */
    public static final SparseIntArray mReaderBg = new SparseIntArray() {
        {
            put(STYLE_0, 0xfff3f3f0);
            put(STYLE_1, 0xffe0f3ca);
            put(STYLE_2, 0xff384545);
            put(STYLE_3, R.drawable.qr_read_bg_1);
            put(STYLE_4, 0xff1f1d1d);
            put(STYLE_5, R.drawable.qr_read_bg_3);
            put(STYLE_6, R.drawable.qr_read_bg_4);
            put(STYLE_7, R.drawable.qr_read_bg_5);
            put(STYLE_NIGHT, 0xff0f0f0f);
        }
    };
/** End:Reader 独有的 color & drawable */

    // 检查value是否有效，无效则给默认值
    public static int checkStyleValue(int value){
        // Any value other than the eight styles and STYLE_NIGHT, including STYLE_NIGHT_NO_ALPHA,
        // falls back to STYLE_0.
        switch (value){
            case STYLE_0:
            case STYLE_1:
            case STYLE_2:
            case STYLE_3:
            case STYLE_4:
            case STYLE_5:
            case STYLE_6:
            case STYLE_7:
            case STYLE_NIGHT:
                return value;
            default:
                return STYLE_0;
        }
    }

    /**
     * True when mReaderBg holds a colour for the style and false when it holds a drawable id; an
     * unknown style counts as STYLE_0 and so gives true.
     */
    public static boolean isColorBg(int value) {
        boolean isColorBg = true;
        value = checkStyleValue(value);
        switch (value) {
            case STYLE_0:
            case STYLE_1:
            case STYLE_2:
            case STYLE_4:
            case STYLE_NIGHT:
                isColorBg = true;
                break;
            case STYLE_3:
            case STYLE_5:
            case STYLE_6:
            case STYLE_7:
                isColorBg = false;
                break;
        }

        return isColorBg;
    }

    // seekbar thumb
    private static final int THUMB_DIAMETER = 15; //滑块直径 dp
    private static final int THUMB_EDGE_WIDTH = 3; // 滑块的边宽 dp

    /**
     * Density factor for dp2px; it defaults to 2.0 unless setScale is called before thumbs are
     * built.
     */
    private float mScale = 2.0f;
    /**
     * Outer key is the seek bar view id, inner key the style; only these two ids ever get a custom
     * thumb.
     */
    private SparseArray<SparseArray<Drawable>> mThumbStyleByViewId = new SparseArray<SparseArray<Drawable>>() {
        {
            put(R.id.progress_chapter, new SparseArray<Drawable>());
            put(R.id.progress, new SparseArray<Drawable>());
        }
    };

    private SparseArray<ViewStyleSheet> mViewStyleSheets = new SparseArray<ViewStyleSheet>();


    public ViewStyleConfig(){ }

    /**
     * Each style's sheet is built once and cached, so later calls return the same instance. A
     * LightingColorFilter with a black multiplier replaces each pixel's RGB with the added colour
     * while keeping its alpha.
     */
    public ViewStyleSheet getStyleSheet(int pStyleIndex){
        pStyleIndex = checkStyleValue(pStyleIndex);
        ViewStyleSheet cViewStyleSheet = mViewStyleSheets.get(pStyleIndex);

        if(null == cViewStyleSheet) {
            cViewStyleSheet = new ViewStyleSheet();

            cViewStyleSheet.setDefaultLayerType(new LightingColorFilter(Color.rgb(0,0,0),
                    Color.parseColor(mForegroundColor.get(pStyleIndex))));
            cViewStyleSheet.setDefaultBackgroundColor(Color.parseColor(mBackgroundColor.get(pStyleIndex)));
            cViewStyleSheet.setDefaultBackgroundColorFilter(new LightingColorFilter(Color.rgb(0,0,0),
                    Color.parseColor(mBackgroundColor.get(pStyleIndex))));

            final int fPageStyleIndex = pStyleIndex;

            // 独特的View采用这种方式自定义StyleSheet
            cViewStyleSheet.addCustomStyleSheet(SEEKBAR_STYLE_SHEET, fPageStyleIndex, new ViewStyleSheet.StyleItem<Integer>() {
                @Override
                public boolean onChangeStyle(View view, Integer styleObj) {
                    // Recolours the track with the foreground of the style object passed in, and
                    // sets a thumb only when getThumbDrawable has one for this view id.
                    SeekBar sb = (SeekBar) view;
                    sb.getProgressDrawable().setColorFilter(new LightingColorFilter(Color.rgb(0,0,0),
                            Color.parseColor(mForegroundColor.get(styleObj))));// 修改SeekBar进度条
                    Drawable tmpDrawable = getThumbDrawable(view.getId(), styleObj);
                    if(null != tmpDrawable) {
                        sb.setThumb(tmpDrawable); // 修改SeekBar滑块
                    }
                    sb.invalidate();

                    return true;
                }
            });

            cViewStyleSheet.addCustomStyleSheet(FORE_BACK_STYLE_SHEET, fPageStyleIndex, new ViewStyleSheet.StyleItem<Integer>() {
                @Override
                public boolean onChangeStyle(View view, Integer styleObj) {
                    ((Button) view).getPaint().setColorFilter(new LightingColorFilter(Color.rgb(0,0,0),
                            Color.parseColor(mForegroundColor.get(styleObj))));
                    // Text always takes the foreground colour; the background is filtered only
                    // when the view has one.
                    if (null != view.getBackground()) {
                        view.getBackground().setColorFilter(new LightingColorFilter(Color.rgb(0,0,0),
                                Color.parseColor(mBackgroundColor.get(styleObj))));
                    }
                    view.invalidate();

                    return true;
                }
            });

            mViewStyleSheets.put(pStyleIndex, cViewStyleSheet);
        }
        return cViewStyleSheet;
    }

    /**
     * Returns the cached thumb for this view id and style, building it on first use; any other id
     * gets null, so the seek bar keeps its current thumb.
     */
    private Drawable getThumbDrawable(int id, int styleValue){
        Drawable thumbDrawable = null;
        styleValue = checkStyleValue(styleValue);

        SparseArray<Drawable> thumbStyleMap = mThumbStyleByViewId.get(id);
        if(null != thumbStyleMap){
            if(null != thumbStyleMap.get(styleValue)){
                thumbDrawable = thumbStyleMap.get(styleValue);
            } else{
                int fillColor = Color.parseColor(mBackgroundColor.get(styleValue)); //滑块内部填充颜色
                int strokeColor; //滑块边缘颜色
                // Night uses the opaque grey stroke rather than the night foreground, whose 0x80
                // alpha Paint.setColor would apply.
                if(styleValue == STYLE_NIGHT){
                    strokeColor = Color.parseColor(mForegroundColor.get(STYLE_NIGHT_NO_ALPHA));
                } else {
                    strokeColor = Color.parseColor(mForegroundColor.get(styleValue));
                }
                // With the default scale 2.0, the 15 dp diameter becomes (int) 30.5 = 30 px and
                // the 3 dp stroke becomes (int) 6.5 = 6 px.
                int thumbDiameter  = (int) dp2px(THUMB_DIAMETER);
                int thumbStrokeWidth = (int)dp2px(THUMB_EDGE_WIDTH);

                ShapeDrawable sd = new ShapeDrawable(new OvalShape());//圆形
                sd.getPaint().setStyle(Paint.Style.STROKE);// 设置圆形的框框（没颜色）
                sd.getPaint().setStrokeWidth(thumbStrokeWidth);
                sd.getPaint().setColor(strokeColor);
                sd.setIntrinsicHeight(thumbDiameter);
                sd.setIntrinsicWidth(thumbDiameter);

                ShapeDrawable sd2 = new ShapeDrawable(new OvalShape());//圆形
                sd2.getPaint().setColor(fillColor);
                sd2.setIntrinsicHeight(thumbDiameter);
                sd2.setIntrinsicWidth(thumbDiameter);

                // Layers draw in array order, so the fill oval sd2 is painted over the stroke ring
                // of the same diameter.
                thumbDrawable = new LayerDrawable(new Drawable[]{sd, sd2});
                thumbStyleMap.put(styleValue, thumbDrawable);
            }
        }

        return thumbDrawable;
    }

    /**
     * The added 0.5 makes the callers' int casts round to nearest instead of down.
     */
    private float dp2px(float dp) {
        return mScale * dp + 0.5f;
    }

    /**
     * Affects only thumbs built afterwards; cached thumbs keep the size they were built with.
     */
    public void setScale(float dp2PxScale){
        mScale = dp2PxScale;
    }
}
