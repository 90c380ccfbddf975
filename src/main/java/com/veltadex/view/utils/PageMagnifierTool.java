/*
 * Shows a round magnifier over the reading page by copying a circle of the target view's drawing
 * cache into an overlay ImageView placed near the finger. show finds the overlay, sizes and places
 * it, and turns on the target's drawing cache. moveTo, once the finger passes the slop, builds the
 * sampled drawable and moves the overlay. dismiss hides the overlay and turns the cache off.
 * getMagnifiedDrawable picks the sampled square, makeRoundBitmap masks it into one reused bitmap,
 * and buildFrameDrawable layers a theme frame over that bitmap.
 */
package com.veltadex.view.utils;

import com.veltadex.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veltadex.utils.Utility;

public class PageMagnifierTool {

    private View targetView;
    private View magnifierView; //  放大镜在的阅读界面,图层
    private WindowManager windowManager;
    private int screenWidth;
    private int screenHeight;
    private Context context;

    private int statusBarHeight;

    private boolean active;
    /**
     * One array shared by every computePosition call, which writes into it and returns it, so
     * callers always hold the latest placement.
     */
    private int[] position;
    /**
     * Integer.MIN_VALUE means no touch point has been set, so sampling follows the coordinates
     * passed to getMagnifiedDrawable.
     */
    private int touchX = Integer.MIN_VALUE;
    private int touchY = Integer.MIN_VALUE;

    private int touchSlop = -1;
    private int lastX;
    private int lastY;

    /**
     * These sizes are in dp and converted to pixels once in the constructor. The overlay is
     * 2*radius + 2*padding on each side; at density 2 that is 146*2 + 12*2 = 316 px.
     */
    private int radius = 73;
    private int paddingX = 6;
    private int paddingY = 6;
    private int borderWidth = 2;
    private int offset = 15;  // 放大框距离手指的距离
    private Bitmap magnifierBitmap;
    private Canvas magnifierCanvas;
    private Rect srcRect;
    private RectF clipRect;
    private Drawable bitmapDrawable;
    private Drawable layeredDrawable;
    private Drawable darkFrame;
    private Drawable lightFrame;
    private Drawable cachedDrawable;

    /**
     * Set when the touch point changes and cleared after a new drawable is built. While a touch
     * point is set and this flag is clear, cachedDrawable is returned as is.
     */
    private boolean dirty;

    public PageMagnifierTool(Activity activity) {
        this.context = activity;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        // On API 19 and up the status bar offset is converted from dp; on older versions no offset
        // is applied to vertical placement.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            statusBarHeight = Utility.dip2px(this.context, statusBarHeight);
        } else {
            statusBarHeight = 0;
        }

        touchSlop = Utility.dip2px(this.context, touchSlop); // 最小移动阈值
        borderWidth = Utility.dip2px(this.context, borderWidth); // 放大框边框的宽度
        paddingX = Utility.dip2px(this.context, paddingX);
        paddingY = Utility.dip2px(this.context, paddingY);
        offset = Utility.dip2px(this.context, offset);
        radius = Utility.dip2px(this.context, radius); // 取样半径

        active = false;

        position = new int[2];
        position[0] = lastX;
        position[1] = lastY;
    }

    private void findMagnifierView() {
        magnifierView = ((Activity) context).findViewById(R.id.reader_magnifier_container);
    }

    public void setTargetView(View view) {
        targetView = view;
    }

    /**
     * Only a call made while inactive does the setup; later calls just keep active true. The
     * overlay is sized and placed here but not shown; moveTo makes it visible.
     */
    public void show(int rawX, int rawY) {
        if (!active) {
            if (magnifierView == null) {
                findMagnifierView();
            }

            position = this.computePosition(rawX, rawY, radius * 2 + paddingX * 2, radius * 2 + paddingY * 2);
            FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) magnifierView.getLayoutParams();
            parms.leftMargin = position[0];
            parms.topMargin = position[1];
            parms.width = radius * 2 + paddingX * 2;
            parms.height = radius * 2 + paddingY * 2;
            magnifierView.setLayoutParams(parms);

            if (targetView != null) {
                // The drawing cache has to be on so getMagnifiedDrawable can read the page through
                // getDrawingCache.
                targetView.setDrawingCacheEnabled(true);
            }

            // Recording the press point makes moveTo measure the slop from where the press began.
            lastX = rawX;
            lastY = rawY;
        }

        active = true;
    }

    public void dismiss() {
        hideMagnifier();
        if (targetView != null) {
            targetView.setDrawingCacheEnabled(false);
        }

        active = false;
    }

    public void hideMagnifier() {
        if (magnifierView != null) {
            magnifierView.setVisibility(View.INVISIBLE);
            // Clearing layeredDrawable makes buildFrameDrawable rebuild the layer next time, so a
            // theme change picks up the matching frame.
            layeredDrawable = null;
        }
    }


    public void moveTo(int rawX, int rawY) {
        if (active) {
            int deltaX = rawX - lastX;
            int deltaY = rawY - lastY;

            // A move past touchSlop on either axis triggers an update. For example, with a slop of
            // 8 px, a move of (5, 9) updates because 9 > 8.
            if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                Drawable drawable = this.getMagnifiedDrawable(rawX, rawY, radius * 2, radius * 2);
                // Later calls redraw the same magnifierBitmap that the drawable wraps, so the image
                // is set again only when the layer is rebuilt after hideMagnifier.
                if (((ImageView) magnifierView).getDrawable() != drawable && drawable != null) {
                    ((ImageView) magnifierView).setImageDrawable(drawable);
                }

                magnifierView.setVisibility(View.VISIBLE);
                position = computePosition(rawX, rawY, radius * 2 + paddingX * 2, radius * 2 + paddingY * 2);

                FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) magnifierView.getLayoutParams();
                parms.leftMargin = position[0];
                parms.topMargin = position[1];
                magnifierView.setLayoutParams(parms);

                // lastX and lastY change only after an accepted move, so small moves add up until
                // one passes the slop.
                lastX = rawX;
                lastY = rawY;
            }
        }
    }

    /**
     * The cache is marked dirty only when the point actually changes, so repeating the same point
     * reuses the previous drawable.
     */
    public void setTouchPoint(int x, int y) {
        if (touchX != x || touchY != y) {
            touchX = x;
            touchY = y;
            dirty = true;
        }
    }

    public Drawable getMagnifiedDrawable(int rawX, int rawY, int width, int height) {
        Drawable result = null;
        if (targetView == null) {
            return result;
        }

        if (touchX != Integer.MIN_VALUE && touchY != Integer.MIN_VALUE) {
            // 触点未变时复用上次生成的图像
            if (!dirty && cachedDrawable != null) {
                return cachedDrawable;
            }
            // With a touch point set, the sample is centred on touchX and touchY instead of the
            // raw arguments.
            rawX = touchX;
            rawY = touchY;
        }

        Bitmap drawingCache = targetView.getDrawingCache(true);
        if (drawingCache != null) {
            // The sampled square is centred on the point, then clamped to the screen. For example,
            // screen width 1080, width 292 and rawX 1000 give left 854, which is pulled back to
            // 1080 - 292 = 788.
            int left = rawX - width / 2;
            int top = rawY - height / 2;
            left = left > 0 ? left : 0;
            top = top > 0? top : 0;

            if (left + width >= screenWidth) {
                left = screenWidth - width;
            }

            if (top + height >= screenHeight) {
                top = screenHeight - height;
            }

            Bitmap colorBmp = makeRoundBitmap(drawingCache, left, top, width/2);
            if (colorBmp != null) {
                result = buildFrameDrawable();
                cachedDrawable = result;
                dirty = false;
            }
        }

        return result;
    }


    /**
     * Centres the box horizontally on x and clamps it to the screen edges. Vertically it sits
     * above the finger by offset, or below the finger when y is less than the box height. For
     * example, height 316 and y 200 put the top at 200 - statusBarHeight + offset.
     */
    public int[] computePosition(int x, int y, int width, int height) {

        if (x - width /2 > 0) {
            // normal
            if (x + width /2 >= screenWidth) {
                position[0] = screenWidth - width;
            } else {
               position[0] = x - width/2;
            }
        } else {
            // left
            position[0] = 0;
        }

        // top
        if (y < height) {
            position[1] = y - statusBarHeight + offset ;
        } else {
            position[1] = y - height - statusBarHeight - offset;
        }

        return position;
    }



    /**
     * A rounded rectangle with corner radius rdius on a square of side 2*rdius is a circle.
     * Drawing the page with SRC_IN then keeps only the page pixels inside it. The bitmap, canvas
     * and rects are created on first use from the first rdius and reused afterwards.
     */
    public Bitmap makeRoundBitmap(Bitmap bmp, int startLeft, int startTop, int rdius) {
        int width = rdius * 2;
        int height = rdius * 2;

        if (magnifierBitmap == null) {
            magnifierBitmap = Bitmap.createBitmap(paddingX * 2 + width, paddingY * 2 + height, Bitmap.Config.ARGB_8888);
        }

        if (magnifierCanvas == null) {
            magnifierCanvas = new Canvas(magnifierBitmap);
        }

        if (srcRect == null || clipRect == null) {
            srcRect = new Rect(paddingX, paddingY, width + paddingX, height + paddingY);
            clipRect = new RectF(srcRect);
        }


        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Clearing to transparent first removes the previous sample, so SRC_IN keeps only the new
        // circle.
        magnifierCanvas.drawARGB(0, 0, 0, 0);
        magnifierCanvas.drawRoundRect(clipRect, rdius, rdius, paint);
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint.setXfermode(mode);

        // Shifting the page by padding minus the sample origin puts the sampled square exactly
        // inside the padded area.
        magnifierCanvas.drawBitmap(bmp, paddingX - startLeft, paddingY - startTop, paint);

        return magnifierBitmap;
    }

    /**
     * Construct the magnifier drawable
     */
    public Drawable buildFrameDrawable() {
        Drawable result = null;
        // bitmapDrawable wraps the shared magnifierBitmap, so later redraws of that bitmap show
        // through without rebuilding it.
        if (bitmapDrawable == null) {
            bitmapDrawable = new BitmapDrawable(context.getResources(), magnifierBitmap);
        }

        if (layeredDrawable == null) {
            Drawable frameDrawable = null;
            // A current style of -1 uses the light frame and any other style uses the dark one;
            // each frame is loaded once and cached.
            if (ViewStyleManager.getInstance().getCurrentStyle() == -1) {
                if (lightFrame == null) {
                    lightFrame = context.getResources().getDrawable(R.drawable.style_magnifier_light_theme);
                }
                frameDrawable = lightFrame;
            } else {
                if (darkFrame == null) {
                    darkFrame = context.getResources().getDrawable(R.drawable.style_magnifier_dark_theme);
                }
                frameDrawable = darkFrame;
            }

            if (frameDrawable != null && srcRect != null) {
                // The frame gets the bitmap's full size, padding included, so it surrounds the
                // round sample.
                frameDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
            }

            // The sampled bitmap is the bottom layer and the frame is drawn on top of it.
            result = new LayerDrawable(new Drawable[] {bitmapDrawable, frameDrawable});
            layeredDrawable = result;
        } else {
            result = layeredDrawable;
        }

        return result;
    }
}
