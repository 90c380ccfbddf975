/*
 * Shows a circular magnifier over a page: the snapshot view's drawing cache is cropped to a circle
 * around a focus point and stacked with a day or night edge drawable in an ImageView placed next
 * to the finger. The expected order is setViewSnapshot, then enableMagnifier on touch down to size
 * and place the view, then updateMagnifier on each move, then disableMagnifier to hide it.
 * updateMagnifier calls snapshot, which crops through toRoundCorner into one reused output bitmap
 * and returns the layer built by getMagnifierDrawable, while setMagnifierPoint computes the view's
 * margins. setSnapshotPoint can pin the crop to a fixed point and mark the cached crop stale.
 */
package com.veltadex.view.utils;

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

import com.veltadex.R;
import com.veltadex.Utility;

public class PageMagnifierUtil {

    private static final String TAG = "PageMagnifierUtil";

    /**
     * Always the Activity passed to the constructor; initView casts it back to look up the
     * magnifier view.
     */
    private  Context mContext; // 关联Activity
    private  WindowManager mWindowManager;

    /**
     * Display size is read once in the constructor and used as the clamping bounds by snapshot and
     * setMagnifierPoint.
     */
    private  int mWindowWidth;
    private  int mWindowHeight;

    private  View mViewSnapshot; // 快照 View
    private  View mViewMagnifier; // 放大镜 View

    /**
     * True from enableMagnifier until disableMagnifier; updateMagnifier does nothing while it is
     * false.
     */
    private  boolean mIsShow;
    /**
     * Touch point of the last repositioning; because it changes only when the slop is exceeded,
     * small moves add up until together they pass mSlop.
     */
    private  int mLastX;
    private  int mLastY;

    /**
     * While both differ from ERROR_POINT, snapshot crops around this fixed point instead of the
     * touch point.
     */
    private  int mSnapshotX = Integer.MIN_VALUE; // (快照对于窗口)高亮部分的坐标
    private  int mSnapshotY = Integer.MIN_VALUE; // 首要：用于截图焦点

    /**
     * Set when the focus point changes and cleared after a successful crop; with a fixed focus,
     * snapshot returns mSnapShotCache while this is false.
     */
    private boolean mIsNeedSnapShot = false;
    private Drawable mSnapShotCache = null;

    private Drawable mMagnifierEdgeDay;
    private Drawable mMagnifierEdgeNight;

    private Drawable mTempBitmapDrawable;
    private Drawable mTempLayerDrawable;

    /**
     * setMagnifierPoint writes into and returns this same array on every call.
     */
    private  int[] mPoint;
    private  int mSlop = -1; // 放大镜更新的边界
    /**
     * These dp values are converted to px in place by the constructor, so they hold px only after
     * it has run.
     */
    private  int mMagnifierRadius = 73; // 放大镜的半径 px
    private  int mMagnifierEdgeWidth = 6; // 放大镜"绿边"的宽 px
    private  int mMagnifierEdgeHeight = 6; // 放大镜"绿边"的高 px

    private  int mEdgeStrokeWidth = 2; // 放大镜"绿边"的边宽

    private  int mStatusBarHeight = 0; // 状态栏高度
    private  int mGap = 15; // 放大镜位置补偿

    /**
     * Created on the first toRoundCorner call and then reused, so the crop size is fixed by the
     * first radius passed.
     */
    private Canvas mCanvas;
    private Rect mRect;
    private RectF mRectF;
    private Bitmap mOutputBitmap;

    private static final int ERROR_POINT = Integer.MIN_VALUE;

    /**
     * Converts each size field from dp to px exactly once; below API 19 the status bar offset is
     * forced to 0. mLastX and mLastY are still 0 here, so mPoint starts as (0, 0).
     */
    public PageMagnifierUtil(Activity context) {
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWindowWidth = mWindowManager.getDefaultDisplay().getWidth();
        mWindowHeight = mWindowManager.getDefaultDisplay().getHeight();

        if(Build.VERSION.SDK_INT >= 19) {
            this.mStatusBarHeight = Utility.dip2px(mContext, mStatusBarHeight);
        } else {
            this.mStatusBarHeight = 0;
        }
        this.mSlop = Utility.dip2px(mContext, mSlop);
        this.mEdgeStrokeWidth = Utility.dip2px(mContext, mEdgeStrokeWidth);
        this.mMagnifierEdgeWidth = Utility.dip2px(mContext, mMagnifierEdgeWidth);
        this.mMagnifierEdgeHeight = Utility.dip2px(mContext, mMagnifierEdgeHeight);
        this.mGap = Utility.dip2px(mContext, mGap);
        this.mMagnifierRadius = Utility.dip2px(mContext, mMagnifierRadius);
        mIsShow = false;
        mPoint = new int[2];
        mPoint[0] = mLastX;
        mPoint[1] = mLastY;
    }

    /**
     * The casts elsewhere require this view to be an ImageView with FrameLayout layout params.
     */
    private void initView() {
        mViewMagnifier = ((Activity)mContext).findViewById(R.id.float_magnifiter);
    }

    public void setViewSnapshot(View viewSnapshot) {
        this.mViewSnapshot = viewSnapshot;
    }

    /**
     * Sizes and places the magnifier but does not show it; it becomes visible on the first
     * updateMagnifier move beyond the slop. Example with radius 73 px and edge 6 px: the view is
     * 73*2 + 6*2 = 158 px square.
     */
    public void enableMagnifier(int x, int y) {
        if (!mIsShow) {

            if (null==mViewMagnifier) {
                initView();
            }

            mPoint = setMagnifierPoint(x, y, mMagnifierRadius * 2 + mMagnifierEdgeWidth * 2, mMagnifierRadius * 2 + mMagnifierEdgeHeight * 2);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mViewMagnifier.getLayoutParams();
            lp.leftMargin = mPoint[0];
            lp.topMargin = mPoint[1];
            lp.width = mMagnifierRadius * 2 + mMagnifierEdgeWidth * 2;
            lp.height = mMagnifierRadius * 2 + mMagnifierEdgeHeight * 2;
            mViewMagnifier.setLayoutParams(lp);

            // snapshot reads the page through this drawing cache, so it must be on before any
            // crop.
            if (null!=mViewSnapshot) {
                mViewSnapshot.setDrawingCacheEnabled(true);
            }

            mLastX = x;
            mLastY = y;
        }

        mIsShow = true;
    }

    public void disableMagnifier() {
        // 去掉放大/截图
        removeMagnifier();
        if (null!=mViewSnapshot) {
            mViewSnapshot.setDrawingCacheEnabled(false);
        }

        mIsShow = false;
    }

    public void removeMagnifier() {
        if (null!=mViewMagnifier) {
            mViewMagnifier.setVisibility(View.INVISIBLE);
            // Dropping the layer makes the next getMagnifierDrawable rebuild it with the edge for
            // the style current at that time.
            mTempLayerDrawable = null;
        }
    }

    /**
     * The crop is the inner circle (2 * radius), while the view is placed using its full size
     * including the edge on both sides.
     */
    public void updateMagnifier(int x, int y) {
        if (mIsShow) {
            int disX = x - mLastX;
            int disY = y - mLastY;
            if (Math.abs(disX) > mSlop ||
                    Math.abs(disY) > mSlop) {

                final int width = mMagnifierRadius * 2;
                final int height = mMagnifierRadius * 2;

                // Null when there is no snapshot view or its drawing cache is unavailable; the
                // image is then left as it was and only the position changes.
                Drawable drawable = snapshot(x,y,width,height);

                // Later snapshots repaint the same output bitmap behind this drawable, so it is
                // attached again only when the layer itself is rebuilt.
                if (drawable!=((ImageView) mViewMagnifier).getDrawable() &&
                        drawable!=null) {
                    ((ImageView) mViewMagnifier).setImageDrawable(drawable);
                }

                mViewMagnifier.setVisibility(View.VISIBLE);

                mPoint = setMagnifierPoint(x, y, mMagnifierRadius * 2 + mMagnifierEdgeWidth * 2, mMagnifierRadius * 2 + mMagnifierEdgeHeight * 2);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mViewMagnifier.getLayoutParams();
                lp.leftMargin = mPoint[0];
                lp.topMargin = mPoint[1];
                mViewMagnifier.setLayoutParams(lp);

                mLastX = x;
                mLastY = y;
            }
        }
    }

    /**
     * Only a changed point marks the crop stale, so repeated calls with the same point keep the
     * cached drawable.
     */
    public void setSnapshotPoint(int x,int y) {
        if (mSnapshotX!=x || mSnapshotY!=y) {
            mSnapshotX = x;
            mSnapshotY = y;

            mIsNeedSnapShot = true;
        }
    }

    /**
     * With a fixed point and a clean cache, the cached drawable is returned without reading the
     * page again; otherwise the page is re-read and the circle recropped.
     */
    public Drawable snapshot(int x,int y,int width,int height) {
        Drawable drawable = null;
        if(null != mViewSnapshot) {
            if(mSnapshotX != ERROR_POINT &&
                    mSnapshotY != ERROR_POINT ) {
                if (!mIsNeedSnapShot &&
                        (null!=mSnapShotCache)) {
                    return mSnapShotCache;
                }

                // 获取高亮的点
                x = mSnapshotX;
                y = mSnapshotY;
            }

            Bitmap curBitmap =  mViewSnapshot.getDrawingCache(true);
            if(null != curBitmap) {
                // 相对于窗口的位置(左上角)
                x -= width / 2;
                y -= height / 2;
                if (x <= 0) {
                    x = 0;
                }
                if (y <= 0) {
                    y = 0;
                }
                // 宽度超过右边缘,则移到窗口右边缘
                if (x + width >= mWindowWidth) {
                    x = mWindowWidth - width;
                }
                // 高度超出底边距,则移到窗口底边缘
                if (y + height >= mWindowHeight) {
                    y = mWindowHeight - height;
                }

                // 设置圆角图片
                Bitmap newBitmap = toRoundCorner(curBitmap, x,y, width/2);
                if (newBitmap!=null) {
                    mSnapShotCache = getMagnifierDrawable();
                    mIsNeedSnapShot = false;
                    drawable = mSnapShotCache;
                }
            }
        }

        return drawable;
    }

    // 设置放大镜出现的位置，要隔离手指
    public int[] setMagnifierPoint(int x, int y, int width, int height) {
        // 水平方向放大镜位置，其中分3种可能:
        // 1 x-width/2 有可能超出左边边缘(屏幕左边边缘)
        // 2 x+width/2 有可能超出右边边缘(屏幕右边边缘)
        // 3 x-width/2和x+width/2都在边缘之内(屏幕边缘之内)
        if (x - width/2 <= 0) {
            x = 0;
        } else if (x + width/2 >= mWindowWidth) {
            x = mWindowWidth - width;
        } else {
            x = x - width / 2;
        }
        mPoint[0] = x;

        // 垂直方向放大镜位置，其中分2种可能:
        // 1 y < height 放上面会超出上边缘,放到手指下方
        // 2 y >= height 放到手指上方
        if (y < height) {
            y = y - mStatusBarHeight + mGap;
        } else {
            y = y - height - mStatusBarHeight - mGap;
        }
        mPoint[1] = y;

        return mPoint;
    }

    public Bitmap toRoundCorner(Bitmap drawable,int x,int y,int radius) {
        final int width = radius * 2;
        final int height = radius * 2;

        if (null==mOutputBitmap) {
            mOutputBitmap = Bitmap.createBitmap(width+mMagnifierEdgeWidth * 2, height+mMagnifierEdgeHeight * 2, Bitmap.Config.ARGB_8888);
        }

        if (null==mCanvas) {
            mCanvas = new Canvas(mOutputBitmap);
        }

        if (null==mRect || null==mRectF) {
            mRect = new Rect(mMagnifierEdgeWidth, mMagnifierEdgeHeight, mMagnifierEdgeWidth+width, mMagnifierEdgeHeight+height);
            mRectF = new RectF(mRect);
        }

        final Paint paint = new Paint();

        paint.setAntiAlias(true);
        mCanvas.drawARGB(0, 0, 0, 0);
        // A rounded rectangle whose corner radius is half its side is a circle; its opaque pixels
        // mark where the page may show.
        mCanvas.drawRoundRect(mRectF, (float) radius, (float) radius, paint);

        // SRC_IN keeps page pixels only where the circle was drawn, leaving the rest of the bitmap
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Offsets the page so its pixel (x, y) lands at the top-left of the circle's box, inset by
        // the edge size.
        mCanvas.drawBitmap(drawable, mMagnifierEdgeWidth - x, mMagnifierEdgeHeight - y, paint);

        return mOutputBitmap;
    }

    /**
     * Later crops repaint the same output bitmap, so the drawable returned here shows the newest
     * crop without being recreated.
     */
    public Drawable getMagnifierDrawable() {
        Drawable tempMagnifierEdge;

        if (null==mTempBitmapDrawable) {
            mTempBitmapDrawable = new BitmapDrawable(mContext.getResources(), mOutputBitmap);
        }

        if (null==mTempLayerDrawable) {

            if(ViewStyleManager.getInstance().getCurrentStyle() == ViewStyleConfig.STYLE_NIGHT){
                if (null==mMagnifierEdgeNight) {
                    mMagnifierEdgeNight = mContext.getResources().getDrawable(R.drawable.qr_magnifier_night);
                }
                tempMagnifierEdge = mMagnifierEdgeNight;
            } else {
                if(null==mMagnifierEdgeDay) {
                    mMagnifierEdgeDay = mContext.getResources().getDrawable(R.drawable.qr_magnifier_day);
                }
                tempMagnifierEdge = mMagnifierEdgeDay;
            }

            if (tempMagnifierEdge!=null && mRect!=null) {
                // Stretches the edge to the full bitmap size, edges included, so it frames the
                // circle.
                tempMagnifierEdge.setBounds(0, 0, mTempBitmapDrawable.getIntrinsicWidth(), mTempBitmapDrawable.getIntrinsicHeight());
            }

            mTempLayerDrawable = new LayerDrawable(new Drawable[] {mTempBitmapDrawable, tempMagnifierEdge});; // 圆形图片和"绿边"
        }

        return mTempLayerDrawable;
    }
}
