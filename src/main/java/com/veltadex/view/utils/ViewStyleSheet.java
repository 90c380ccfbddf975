/*
 * Holds a table from style name to StyleItem, where each item pairs a value (mStyleObj) with the
 * code that applies it to a View. setStyleSheet stores a value and, for the five built-in names,
 * creates the handler the first time that name is used; any other name takes values only after a
 * handler is registered through addCustomStyleSheet. The softwareLayerTypePaint value reaches
 * setLayerType only through startRendering, which copies that ColorFilter into the static Paint
 * the software-layer handler passes on.
 */
package com.veltadex.view.utils;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Style 样式表
 */
public class ViewStyleSheet {

    public interface ViewStyle {

        String TEXT_COLOR = "textColor";
        String BACKGROUND_COLOR = "backgroundColor";
        String BACKGROUND_COLOR_FILTER = "backgroundColorFilter";
        String BACKGROUND_DRAWABLE = "backgroundDrawable";
        /**
         * 在支持硬件加速的android版本上，SoftwareLayerTypePaint应该是ColorFilter实例
         */
        String SOFTWARE_LAYER_TYPE_PAINT = "softwareLayerTypePaint";
    }

    /**
     * onChangeStyle reports whether the change took effect; onChangeFailed does nothing by default
     * and is the hook a handler overrides to supply a fallback.
     */
    public static abstract class StyleItem<T> {

        public T mStyleObj;

        public StyleItem() {
            this(null);
        }

        public StyleItem(T mStyleObj) {
            this.mStyleObj = mStyleObj;
        }

        public abstract boolean onChangeStyle(View view, T t);

        public void onChangeFailed(View view, T t) {

        }
    }

    /**
     * Static, so every ViewStyleSheet shares it: startRendering on any sheet replaces the filter
     * that the software-layer handlers of all sheets use.
     */
    private static Paint sPaint;

    private Map<String, StyleItem> mViewStyleSheetMap;

    public ViewStyleSheet() {
        mViewStyleSheetMap = new HashMap<String, StyleItem>();
    }

    /**
     * Returns true only for the five built-in names, after putting a fresh handler for that name;
     * null, empty and unknown names return false and add nothing. Each new handler starts with a
     * null value.
     */
    private boolean lazyInitDefaultStyleSheet(String style) {
        boolean isSupported = true;
        if (!TextUtils.isEmpty(style)) {
            if (ViewStyle.BACKGROUND_COLOR.equals(style)) {
                mViewStyleSheetMap.put(ViewStyle.BACKGROUND_COLOR, new StyleItem<Integer>() {
                    @Override
                    public boolean onChangeStyle(View view, Integer value) {
                        view.setBackgroundColor(value);
                        return true;
                    }
                });
            } else if (ViewStyle.BACKGROUND_COLOR_FILTER.equals(style)) {
                mViewStyleSheetMap.put(ViewStyle.BACKGROUND_COLOR_FILTER, new StyleItem<ColorFilter>() {
                    @Override
                    public boolean onChangeStyle(View view, ColorFilter value) {
                        boolean isChange = false;
                        // A view without a background is left unchanged and the handler reports
                        // false.
                        if (view.getBackground() != null) {
                            view.getBackground().setColorFilter(value);
                            isChange = true;
                        }
                        return isChange;
                    }
                });
            } else if (ViewStyle.BACKGROUND_DRAWABLE.equals(style)) {
                mViewStyleSheetMap.put(ViewStyle.BACKGROUND_DRAWABLE, new StyleItem<Drawable>() {
                    @Override
                    public boolean onChangeStyle(View view, Drawable value) {
                        // View.setBackground exists from API 16; older versions use the deprecated
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= 16) {
                            view.setBackground(value);
                        } else {
                            //noinspection deprecation
                            view.setBackgroundDrawable(value);
                        }
                        return true;
                    }
                });
            } else if (ViewStyle.TEXT_COLOR.equals(style)) {
                mViewStyleSheetMap.put(ViewStyle.TEXT_COLOR, new StyleItem<Integer>() {
                    @Override
                    public boolean onChangeStyle(View view, Integer value) {
                        // Returns true even for views that are not TextViews, so those are
                        // reported as changed although nothing was changed.
                        if (view instanceof TextView) {
                            ((TextView) view).setTextColor(value);
                        }
                        return true;
                    }
                });
            } else if (ViewStyleSheet.ViewStyle.SOFTWARE_LAYER_TYPE_PAINT.equals(style)) {
                mViewStyleSheetMap.put(ViewStyle.SOFTWARE_LAYER_TYPE_PAINT, new StyleItem<ColorFilter>() {
                    @Override
                    public boolean onChangeStyle(View view, ColorFilter value) {
                        boolean isChange = false;
                        //软件图层设置画笔只在支持android 3.0 以上的版本才生效
                        if (Build.VERSION.SDK_INT >= 11) {
                            // Only a view with no layer is given the software layer; a view
                            // already on a hardware or software layer is just redrawn and still
                            // counts as changed. A NullPointerException from setLayerType makes
                            // the handler return false instead.
                            if (view.getLayerType() == View.LAYER_TYPE_NONE) {
                                try {
                                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, sPaint);
                                } catch (NullPointerException e) {
                                    e.getMessage();
                                    return isChange;
                                }
                            }
                            view.invalidate();
                            isChange = true;
                        }
                        return isChange;
                    }

                    @Override
                    public void onChangeFailed(View view, ColorFilter value) {
                        // The fallback applies the filter directly to each colourable part the
                        // view has (a TextView's text paint, an ImageView's image and any
                        // background) and then redraws.
                        if (view instanceof TextView) {
                            Paint paint = ((TextView) view).getPaint();
                            if (paint != null) {
                                paint.setColorFilter(value);
                            }
                        }
                        if (view instanceof ImageView) {
                            ((ImageView) view).setColorFilter(value);
                        }
                        if (view.getBackground() != null) {
                            view.getBackground().setColorFilter(value);
                        }
                        view.invalidate();
                    }
                });

            } else {
                isSupported = false;
            }
        } else {
            isSupported = false;
        }
        return isSupported;
    }

    /**
     * 开启渲染，某些样式表，在此处理
     */
    public void startRendering() {
        if (mViewStyleSheetMap.containsKey(ViewStyle
                .SOFTWARE_LAYER_TYPE_PAINT)) {
            StyleItem item = mViewStyleSheetMap.get(ViewStyle
                    .SOFTWARE_LAYER_TYPE_PAINT);
            // Nothing happens until a value exists; a null value, or one that is not a
            // ColorFilter, leaves sPaint with whatever filter it held before.
            if (item != null && item.mStyleObj != null) {
                if (sPaint == null) {
                    sPaint = new Paint();
                }
                try {
                    sPaint.setColorFilter((ColorFilter) item.mStyleObj);
                } catch (ClassCastException e) {
                    e.getMessage();
                }
            }
        }
    }

    public void addCustomStyleSheet(String viewStyle, StyleItem styleItem) {
        addCustomStyleSheet(viewStyle, null, styleItem);
    }

    public void addCustomStyleSheet(String viewStyle, Object objValue, StyleItem styleItem) {
        // The handler is registered only for a non-empty name and a non-null item, but the value
        // is still passed to setStyleSheet, where it is dropped unless the name already has a
        // handler or is built in. A custom handler stored under a built-in name replaces the
        // default, because defaults are created only for names not yet in the table.
        if (!TextUtils.isEmpty(viewStyle) && styleItem != null) {
            mViewStyleSheetMap.put(viewStyle, styleItem);
        }
        if (objValue != null) {
            setStyleSheet(viewStyle, objValue);
        }
    }

    public void setStyleSheet(String style, Object value) {
        boolean isContainStyle = false;
        // For a name that has no handler and is not built in, isContainStyle stays false and the
        // value is silently discarded.
        if (!mViewStyleSheetMap.containsKey(style)) {
            isContainStyle = lazyInitDefaultStyleSheet(style);
        } else {
            isContainStyle = true;
        }
        if (isContainStyle) {
            StyleItem item = mViewStyleSheetMap.get(style);
            item.mStyleObj = value;
        }
    }

    public void setDefaultBackgroundColor(Integer backgroundColor) {
        setStyleSheet(ViewStyle.BACKGROUND_COLOR, backgroundColor);
    }

    public void setDefaultBackgroundColorFilter(ColorFilter backgroundColor) {
        setStyleSheet(ViewStyle.BACKGROUND_COLOR_FILTER, backgroundColor);
    }

    public void setDefaultBackgroundDrawable(Drawable backgroundDrawable) {
        setStyleSheet(ViewStyle.BACKGROUND_DRAWABLE, backgroundDrawable);
    }

    public void setDefaultTextColor(Integer textColor) {
        setStyleSheet(ViewStyle.TEXT_COLOR, textColor);
    }

    public void setDefaultLayerType(ColorFilter paint) {
        setStyleSheet(ViewStyle.SOFTWARE_LAYER_TYPE_PAINT, paint);
    }

    public StyleItem getStyleItem(String style) {
        // Returns null for a name that has neither been given a value nor been registered.
        return mViewStyleSheetMap.get(style);
    }
}
