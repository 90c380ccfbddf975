/*
 * Simulated page-curl animation for the reader: it works out Bezier fold points from the dragged
 * corner and paints the lifted page, its mirrored back and its shadows. At touch-down, setArea
 * records the start point. Then getPageToScrollTo, or setDirection as a fallback, picks the
 * direction, target page and mTouchArea. scrollTo follows the finger and sets aniX/aniY. On
 * release, startAutoScrolling drives a Scroller that doStep samples each frame. draw reads the
 * shared fields mState, mToIndex, mTouchArea and aniX/aniY, and terminate resets them all to the
 * idle state.
 */
package com.veltadex.view.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.FloatMath;
import android.view.animation.AccelerateInterpolator;
import android.widget.Scroller;

import com.veltadex.R;
import com.veltadex.AppConfig;
import com.veltadex.BookUtils;
import com.veltadex.config.AccountUtils;
import com.veltadex.reader.model.PageIndex;
import com.veltadex.kernel.BookPage;
import com.veltadex.readerpage.TouchZone;
import com.veltadex.readerpage.PageManager;

/**
 * 仿真翻页动画：根据触摸的位置和方向算出贝塞尔控制点，绘制翻起的页面、页面背面和阴影。
 */
public class BezierAnimationProvider extends AnimationProvider {
    /**
     * myBackPaint draws the mirrored back of the page at alpha 32 so it shows faintly. myEdgePaint
     * fills the back region with bgColor before that bitmap is drawn.
     */
    private final Paint myBackPaint = new Paint();
    private final Paint myEdgePaint = new Paint();
    private final Paint mPaint = new Paint();
    /**
     * Chooses the corner the curl pivots on: rightTop pivots at y = 0, and every other value
     * pivots at contentHeight. None means no gesture is active.
     */
    private TouchArea mTouchArea = TouchArea.None;
    /**
     * Set by scrollTo and cleared by setArea and terminate. When true, startAutoScrolling
     * continues from aniX/aniY instead of a fixed start point.
     */
    private boolean isDraged = false;
    /**
     * Set by getPageToScrollTo and cleared by setArea, so startAutoScrolling calls setDirection
     * only when no drag has chosen a direction.
     */
    boolean isSetDirection = false;
    /** 是否为全屏阅读模式 */
    private boolean isFullScreen;
    /**
     * leftCenter stands for every backward flip. The three right* values split the right side into
     * vertical thirds by the start y.
     */
    public enum TouchArea {
        leftCenter, rightCenter, rightTop, rightButtom, None
    }
    // 阴影图片
    private Drawable mShadow_l;
    protected int shadow_l_width;
    private Scroller mScroller;
    private int edgeWidth = -1;

    /**
     * bgColor starts at a marker value that drawEffect swaps for a colour taken from the page
     * bitmap on its first frame. The AccelerateInterpolator makes automatic flips speed up as they
     * go. isFullScreen is read only here, so a later settings change does not reach this instance.
     */
    public BezierAnimationProvider(PageManager pageManager, Context context, AnimationListener listener) {
        super(pageManager, context, listener);
        bgColor = 0xff123456;
        mState = AnimState.READY;
        mTouchArea = TouchArea.None;
        mScroller = new Scroller(context, new AccelerateInterpolator());
        myBackPaint.setAntiAlias(true);
        myBackPaint.setAlpha(32);
        myEdgePaint.setColor(bgColor);
        myEdgePaint.setAntiAlias(true);
        myEdgePaint.setStyle(Paint.Style.FILL);

        BitmapFactory.Options bf = new BitmapFactory.Options();
        bf.inPurgeable = true;
        mShadow_l = context.getResources().getDrawable(R.drawable.qr_shadow_rs);
        isFullScreen = AccountUtils.Settings.isFullScreen(getContext());
        pageManager.getReader().prepare();
    }

    /**
     * While ANIMATING, copies the Scroller's current position into aniX/aniY for the next draw.
     * Once the Scroller finishes, it calls terminate, which resets state and notifies the
     * listener. It returns true in every case.
     */
    @Override
    public boolean doStep() {
        if (mState == AnimState.ANIMATING) {
            if (mScroller.computeScrollOffset()) {
                aniX = mScroller.getCurrX();
                aniY = mScroller.getCurrY();
            } else {
                terminate();
            }
        }
        return true;
    }

    /**
     * Limits a corner drag so the curled corner stays within about width of the spine corner on
     * the pivot edge. Example with width 480, contentHeight 800 and rightTop at (480,100): sn ≈
     * 11.77°, x0 = 469, y0 = 97 − 24 = 73, so the point becomes (469,73). A negative x and the two
     * center areas pass through unchanged.
     */
    private Point calcAnimPos(int x, int y, TouchArea mTouchArea, int width, int height) {
        if (x < 0 || mTouchArea == TouchArea.rightCenter || mTouchArea == TouchArea.leftCenter) {
            return new Point(x, y);
        }
        if (mTouchArea == TouchArea.rightTop) {
            double sn = Math.atan2(y, x);
            int x0 = (int) (width * Math.cos(sn));
            int y0 = (int) (width * Math.sin(sn))
                    - (int) ((contentHeight > 480 ? 2.1 : 1.0) * (sn * 180 / Math.PI));
            if (x > x0) {
                x = x0;
            }
            if (y > y0) {
                y = y0;
            }
        } else {
            // The non-top case measures from the bottom-left corner, so y gets a floor at y0
            // instead of a cap.
            double sn = Math.atan2(height - y, x);
            int x0 = (int) (width * Math.cos(sn));
            int y0 = height - (int) (width * Math.sin(sn))
                    + (int) ((contentHeight > 480 ? 2.1 : 1.0) * (sn * 180 / Math.PI));
            if (x > x0) {
                x = x0;
            }
            if (y < y0) {
                y = y0;
            }
        }
        return new Point(x, y);
    }

    @Override
    public boolean draw(Canvas canvas) {
        // When idle, only the current page is drawn. During a drag or animation, the page
        // underneath is drawn first: the current page when going back, with the previous page
        // curling over it, and the next page when going forward, with the current page curling
        // away.
        if ((!inProgress()) && (!inDraging())) {
            drawStatic(canvas, PageIndex.current, false);
            drawPageRightEdge(canvas);
            drawPageLeftEdge(canvas);
        } else {
            canvas.save();
            switch (mToIndex) {
            case previous:
                drawStatic(canvas, PageIndex.current, true);
                drawPageRightEdge(canvas);
                // The clip keeps the curl out of the right edge strip and, outside full screen,
                // out of the status bar band.
                canvas.clipRect(0, 0, canvas.getWidth() - getRightEdgeWidth(), getPaintHeight(canvas));
                drawEffect(canvas, PageIndex.previous, true);
                break;
            case next:
                drawStatic(canvas, PageIndex.next, true);
                drawPageRightEdge(canvas);
                canvas.clipRect(0, 0, canvas.getWidth() - getRightEdgeWidth(), getPaintHeight(canvas));
                drawEffect(canvas, PageIndex.current, true);
                break;

            default:
                break;
            }
            // An ANIMATE_END state is ended from inside draw, so the listener's autoAnimEnd fires
            // during a frame.
            if (mState == AnimState.ANIMATE_END) {
                terminate();
            }
            canvas.restore();
        }
        return true;
    }

    /**
     * The status bar height is removed only outside full screen, and
     * getStatusBarHeightWithSDKVersion may itself return 0.
     */
    public int getPaintHeight(Canvas canvas) {
        return isFullScreen ? canvas.getHeight() : canvas.getHeight() - getStatusBarHeightWithSDKVersion();
    }

    // drawEffect（）用于画出翻起的页面、背面及阴影部分
    private void drawEffect(Canvas canvas, PageIndex index, boolean isUpdate) {
        int update = isUpdate ? 1 : 0;
        Bitmap bitmap = mPageCache.getPageBitmap(index, update);
        int width = this.contentWidth;
        int y;
        if (mTouchArea == TouchArea.rightTop) {
            y = 0;
        } else {
            y = contentHeight;
        }
        // rsBottom is 0 here because width equals contentWidth. inpage_right_bottom is the y of
        // the page edge opposite the pivot.
        int rsBottom = Math.abs(this.contentWidth - width);
        int inpage_right_bottom = Math.abs(contentHeight - y);
        if (aniX != -1 && aniY != -1) {
            int secondx = (int) aniX;
            int secondy = (int) aniY;
            // Both distances have a floor of 1 so the integer divisions below never divide by
            // zero.
            int dx = Math.max(1, Math.abs(secondx - width));
            int dy = Math.max(1, Math.abs(secondy - y));
            // 底边（顶边）上的控制点
            int x1;
            if (width == 0) {
                // The fold is the perpendicular bisector from pivot to corner, and it meets the
                // edge (dx²+dy²)/(2dx) from the pivot. Example: width 480, pivot (480,800), corner
                // (300,700): dx = 180, dy = 100, so x1 = 480 − (55+180)/2 = 363. For the right
                // edge, y1 = 800 − (100+324)/2 = 588.
                x1 = (dy * dy / dx + dx) / 2;
            } else {
                x1 = width - (dy * dy / dx + dx) / 2;
            }
            // If the fold would leave the page on the left, x1 is pinned to the left edge.
            if (x1 < 0) {
                dy = Math.max(1, Math.abs(secondy - y));
                x1 = 0;
            }
            // 右边上的控制点
            int y1;
            if (y == 0) {
                y1 = (dy + dx * dx / dy) / 2;
            } else {
                y1 = y - (dy + dx * dx / dy) / 2;
            }
            // distx1 is half the distance from the corner to x1, and the lower Bezier curve starts
            // that far before x1. Continuing the example, this is √(63²+100²)/2 ≈ 59. While the
            // corner is on screen it is capped at x1 so the start stays on the page.
            float fx = secondx - x1;
            float fy = secondy - y;
            float distx1 = FloatMath.sqrt(fx * fx + fy * fy) / 2.0F;
            if (width == 0) {
                distx1 = -distx1;
            }
            if (x1 < distx1 && secondx > 0) {
                distx1 = x1;
            }
            // distCurJ is the same measure on the right edge: √(180²+112²)/2 = 106, so the upper
            // curve ends at y = 482. It is negated for a top pivot so that it moves downward.
            float gx = secondx - width;
            float gy = secondy - y1;
            float distCurJ = FloatMath.sqrt(gx * gx + gy * gy) / 2.0F;
            if (y == 0) {
                distCurJ = -distCurJ;
            }
            // Runs only while bgColor still holds the constructor's marker value, so the page
            // bitmap is sampled once.
            if (bgColor == 0xff123456) {
                bgColor = BookUtils.getBitmapColor(bitmap, Math.min(bitmap.getWidth(), 10), Math.min(bitmap.getHeight(), 10));
            }
            myEdgePaint.setColor(bgColor);
            // rx is the pivot-to-corner distance and r a fixed multiple of width. The ratio rx/r
            // later makes the main shadow thinner as the corner nears the pivot.
            double r = width / Math.cos(0.6981317007977318);
            double rx = Math.sqrt(Math.abs(width - aniX) * Math.abs(width - aniX) + Math.abs(y - aniY) * Math.abs(y - aniY));
            double a = Math.atan2(Math.abs(width - x1), Math.abs(y - y1));
            float distx = (float) (Math.abs(distCurJ) * Math.sin(a));
            float startx = width;
            float starty;
            // The shadow is drawn under canvas.setMatrix, which replaces the current transform, so
            // the status-bar offset is added by hand outside full screen.
            if (isFullScreen) {
                starty = y1 - distCurJ;
            } else {
                starty = getStatusBarHeightWithSDKVersion() + (y1 - distCurJ);
            }
            float len = (float) Math.sqrt(Math.abs(y1 - distCurJ - y) * Math.abs(y1 - distCurJ - y)
                    + Math.abs(x1 - distx1 - width) * Math.abs(x1 - distx1 - width));
            // The auxiliary shadow fades from translucent black to clear across distx. It is
            // rotated by the fold angle a around the fold's end on the right edge, and is len
            // long, reaching up for a top pivot and down otherwise.
            LinearGradient la = new LinearGradient(startx, starty, startx + distx, starty, 0xaa000000, 0x00000000,
                    Shader.TileMode.CLAMP);
            Matrix lam = new Matrix();
            lam.postRotate((float) (y == 0 ? -1 : 1) * (float) (180 * a / Math.PI), startx, starty);
            canvas.save();
            canvas.setMatrix(lam);
            ShapeDrawable auxiliaryShadow = new ShapeDrawable();//辅助阴影区
            if (y == 0) {
                auxiliaryShadow.setBounds((int) startx, (int) (starty - len), (int) (startx + distx), (int) starty);
            } else {
                auxiliaryShadow.setBounds((int) startx, (int) starty, (int) (startx + distx), (int) (starty + len));
            }
            auxiliaryShadow.getPaint().setAntiAlias(true);
            auxiliaryShadow.getPaint().setShader(la);
            auxiliaryShadow.draw(canvas);
            canvas.restore();
            // 主区
            Path foldCurvePath = new Path();
            foldCurvePath.rewind();
            // When the corner sits within 2px of the pivot edge and y1 is over four page heights
            // away, the fold is nearly vertical, so a plain rectangle from x = 0 to the corner
            // replaces the curves.
            if (Math.abs(y - secondy) <= 2 && Math.abs(y - y1) > contentHeight * 4) {
                foldCurvePath.moveTo(0, 0);
                foldCurvePath.lineTo(secondx, 0);
                foldCurvePath.lineTo(secondx, contentHeight);
                foldCurvePath.lineTo(0, contentHeight);
            } else {
                // Otherwise the path follows the fold as two quadratic curves, each ending at the
                // midpoint between the corner and its fold point, and goes around the page edges
                // away from the pivot.
                foldCurvePath.moveTo(secondx, secondy);
                foldCurvePath.lineTo((secondx + width) / 2, (secondy + y1) / 2);
                foldCurvePath.quadTo(width, y1, width, y1 - distCurJ);// 此处为贝赛尔曲线
                // The right-edge vertex is added only while the fold meets that edge inside the
                // page. The next test does the same for the horizontal edge.
                if (Math.abs(y1 - distCurJ - y) < contentHeight) {
                    foldCurvePath.lineTo(width, inpage_right_bottom);
                }
                foldCurvePath.lineTo(rsBottom, inpage_right_bottom);
                if (Math.abs(x1 - distx1 - width) < this.contentWidth) {
                    foldCurvePath.lineTo(rsBottom, y);
                }
                foldCurvePath.lineTo(x1 - distx1, y);
                foldCurvePath.quadTo(x1, y, (secondx + x1) / 2, (secondy + y) / 2);// 此处为贝赛尔曲线
            }
            foldCurvePath.close();
            canvas.save();
            canvas.clipPath(foldCurvePath);
            canvas.drawBitmap(bitmap, 0, 0, mPaint);
            //画主区阴影
            double wd = Math.min(this.contentWidth, contentHeight) / 10;//weight of shadow
            double degree_tmp = (float) Math.atan2(Math.abs(y - aniY), Math.abs(width - aniX));
            double degree = 180d * degree_tmp / Math.PI;
            // This pushes the angle up to 2° away from 45 and clamps it to 0–90. Example: degree
            // 30 gives 30 − 2·15/45 ≈ 29.33.
            double shadowDegree = (degree < 45 ? -1 : 1) * 2 * Math.abs(45 - degree) / 45.0 + degree;
            if (shadowDegree < 0) {
                shadowDegree = 0;
            } else if (shadowDegree > 90) {
                shadowDegree = 90;
            }
            double degreePi = shadowDegree * Math.PI / 180;
            if (degree >= 0 && degree <= 90) {
                // The condition holds only when rx < r, so the shadow narrows by rx/r and never
                // widens.
                if (wd > wd * rx / r) {
                    wd = wd * rx / r;
                }
                //左右阴影终点
                double shad_degreePi = (90 - Math.atan2(Math.abs(width - x1), Math.abs(y - y1)) * 2 * 180 / Math.PI) * Math.PI / 180;
                double shadowLen = rx + wd;
                // The shadow's far point lies wd beyond the dragged corner, measured from the
                // pivot along shadowDegree.
                double lshad_end_x = width - Math.cos(degreePi) * shadowLen;
                double shad_end_y;
                if (y == 0) {
                    shad_end_y = shadowLen * Math.sin(degreePi);
                } else {
                    shad_end_y = y - shadowLen * Math.sin(degreePi);
                }
                // Where the left shadow meets the pivot edge, past x1 and away from the pivot. The
                // extra term grows as degree moves away from 45.
                double lshad_draw_x = x1 - wd / 2.0 / Math.cos(degree_tmp) - 2.0 * wd * Math.abs(45 - (int) degree) / 45.0;
                double lshad_draw_y = y == 0 ? y1 + wd / 2.0 / Math.sin(degree_tmp) : y1 - wd / 2.0 / Math.sin(degree_tmp);
                Path lshad_Path = new Path();
                lshad_Path.moveTo((float) lshad_end_x, (float) shad_end_y);
                lshad_Path.lineTo(aniX, aniY);
                lshad_Path.lineTo(x1, y);
                lshad_Path.lineTo((float) lshad_draw_x, y);
                lshad_Path.close();
                float sx = (float) lshad_end_x;
                float sy = (float) shad_end_y;
                float ex = (float) (Math.cos(shad_degreePi) * wd + lshad_end_x);
                float ey = (float) ((y == 0 ? 1 : -1) * wd * Math.sin(shad_degreePi) + shad_end_y);
                // Colour 0 is transparent black. Integer.MIN_VALUE read as ARGB is black with
                // alpha 0x80, so the shadow darkens toward ex/ey.
                LinearGradient mLinearGradient = new LinearGradient(sx, sy, ex, ey, 0, Integer.MIN_VALUE,
                        Shader.TileMode.CLAMP);
                Paint lshadpaint = new Paint();
                lshadpaint.setAntiAlias(true);
                lshadpaint.setShader(mLinearGradient);
                canvas.drawPath(lshad_Path, lshadpaint);
                //画右阴影
                Path rshad_Path = new Path();
                rshad_Path.moveTo((float) lshad_end_x, (float) shad_end_y);
                rshad_Path.lineTo(aniX, aniY);
                rshad_Path.lineTo(width, y1);
                rshad_Path.lineTo(width, (float) lshad_draw_y);
                rshad_Path.close();
                sx = (float) lshad_end_x;
                sy = (float) shad_end_y;
                ex = (float) (Math.sin(shad_degreePi) * wd + lshad_end_x);
                ey = (float) ((y == 0 ? -1 : 1) * wd * Math.cos(shad_degreePi) + shad_end_y);
                lshadpaint.setShader(new LinearGradient(sx, sy, ex, ey, 0, Integer.MIN_VALUE, Shader.TileMode.CLAMP));
                canvas.drawPath(rshad_Path, lshadpaint);
            }
            // Undoes the fold clip, so the back-of-page layers below are not confined to the flat
            // region.
            canvas.restore();

            // 背后阴影和颜色
            Path backCurvePath = new Path();
            if (Math.abs(y - secondy) <= 2 && Math.abs(y - y1) > contentHeight * 4) {
                backCurvePath.moveTo(secondx, contentHeight);
                backCurvePath.lineTo((int) (x1 * 7 + secondx - 2.0F * distx1) / 8, contentHeight);
                backCurvePath.lineTo((int) (x1 * 7 + secondx - 2.0F * distx1) / 8, 0);
                backCurvePath.lineTo(secondx, 0);
            } else {
                backCurvePath.moveTo(secondx, secondy);
                backCurvePath.lineTo((secondx + width) / 2, (secondy + y1) / 2);
                backCurvePath.quadTo((width * 3 + secondx) / 4, (y1 * 3 + secondy) / 4, (width * 7 + secondx) / 8,
                        (y1 * 7 + secondy - 2.0F * distCurJ) / 8.0F);// 此处为贝赛尔曲线
                backCurvePath.lineTo((x1 * 7 + secondx - 2.0F * distx1) / 8.0F, (y * 7 + secondy) / 8);
                backCurvePath.quadTo((x1 * 3 + secondx) / 4, (y * 3 + secondy) / 4, (secondx + x1) / 2, (secondy + y) / 2);// 此处为贝赛尔曲线
            }
            backCurvePath.close();
            canvas.drawPath(backCurvePath, myEdgePaint);
            drawPageLeftEdge(canvas);
            // 绘制页面背面
            canvas.save();
            canvas.clipPath(backCurvePath);
            // After the flip, (width, y) goes to (width, −y). The translate then moves it onto
            // (secondx, secondy), so the pivot corner lands on the dragged corner. The rotation
            // about that point lines the mirrored image up with the fold.
            Matrix mm = new Matrix();
            mm.postScale(1, -1);
            mm.postTranslate(secondx - width, secondy + y);
            float deg;
            if (y == 0) {
                deg = -57.295647F * (float) Math.atan2(secondx - width, secondy - y1);
            } else {
                deg = 180.0F - 57.295647F * (float) Math.atan2(secondx - width, secondy - y1);
            }
            mm.postRotate(deg, secondx, secondy);
            canvas.drawBitmap(bitmap, mm, myBackPaint);
            canvas.restore();

            // The two saves here match the two restores at the end: the inner one removes the clip
            // and matrix, the outer one returns to the draw state.
            canvas.save();
            // 计算背面边缘的阴影区
            float startx1 = (width * 7 + secondx) / 8;
            float starty1 = (y1 * 7 + secondy - 2.0F * distCurJ) / 8.0F;
            float endy1 = (y * 7 + secondy) / 8;
            double a1 = (float) Math.atan2(Math.abs((x1 * 7 + secondx - 2.0F * distx1) / 8.0F - startx1), Math.abs(endy1 - starty1));
            float starty2;
            if (isFullScreen) {
                starty2 = starty1;
            } else {
                starty2 = getStatusBarHeightWithSDKVersion() + starty1;
            }
            // The edge shadow is half the auxiliary width. Its three-stop gradient darkens to 0x33
            // at 70% and then eases back to 0x20.
            float distx2 = distx / 2.0F;
            float edgeDy = y1 - distCurJ - y;
            float len1 = (float) Math.sqrt(Math.abs(edgeDy) * Math.abs(edgeDy)
                    + Math.abs(x1 - distx1 - width) * Math.abs(x1 - distx1 - width));
            canvas.save();
            canvas.clipPath(backCurvePath);
            int edgeX = (int) (x1 * 7 + secondx - 2.0F * distx1) / 8;
            LinearGradient mLinearGradient;
            // In the near-vertical case the gradient stays unrotated at edgeX. Otherwise it is
            // rotated by a1, the slope of the back region's straight edge, around that edge's
            // right-edge end.
            if (Math.abs(y - secondy) <= 2 && Math.abs(y - y1) > contentHeight * 4) {
                mLinearGradient = new LinearGradient(edgeX - distx2, 0, edgeX + 1, 0, new int[]{0x00000000, 0x33000000, 0x20000000}, new float[]{0.0f, 0.7f, 1.0f}, Shader.TileMode.CLAMP);
            } else {
                mLinearGradient = new LinearGradient(startx1 - distx2, starty2, startx1, starty2, new int[]{0x00000000, 0x33000000, 0x20000000}, new float[]{0.0f, 0.7f, 1.0f}, Shader.TileMode.CLAMP);
                Matrix mm1 = new Matrix();
                mm1.postRotate((float) (180 * a1 / Math.PI) * (y == 0 ? -1 : 1), startx1,
                        (isFullScreen ? 0 : getStatusBarHeightWithSDKVersion()) + starty1);
                canvas.setMatrix(mm1);
            }

            ShapeDrawable mShadowDrawable = new ShapeDrawable();
            if (Math.abs(y - secondy) <= 2 && Math.abs(y - y1) > contentHeight * 4) {
                mShadowDrawable.setBounds((int) (edgeX - distx2), 0, edgeX + 1, contentHeight);
            } else if (y == 0) {
                mShadowDrawable.setBounds((int) (startx1 - distx2), (int) (starty2 - len1), (int) startx1, (int) starty2);
            } else {
                // y is nonzero in this branch, so the shadow always runs len1 downward from
                // starty1.
                int shadowBottom = (int) ((y == 0 ? -1 : 1) * len1 + starty1);
                mShadowDrawable.setBounds((int) (startx1 - distx2), (int) starty2, (int) startx1,
                        (isFullScreen ? 0 : getStatusBarHeightWithSDKVersion()) + shadowBottom);
            }
            mShadowDrawable.getPaint().setAntiAlias(true);
            mShadowDrawable.getPaint().setShader(mLinearGradient);
            mShadowDrawable.draw(canvas);
            canvas.restore();
            canvas.restore();
        }
    }


    private void drawPageLeftEdge(Canvas canvas) {
    }

    private void drawPageRightEdge(Canvas canvas) {
    }

    /**
     * Every status-bar offset in this class comes from here: 0 when AppConfig.isApi14Plus is set,
     * otherwise AppConfig.statusBarHeight.
     */
    private int getStatusBarHeightWithSDKVersion() {
        return (AppConfig.isApi14Plus) ? 0 : AppConfig.statusBarHeight;
    }

    /**
     * The flag becomes the 1/0 second argument of getPageBitmap, the same convention drawEffect
     * uses.
     */
    private void drawStatic(Canvas canvas, PageIndex index, boolean update) {
        int page = update ? 1 : 0;
        drawPage(canvas, mPageCache.getPageBitmap(index, page));
    }

    private void drawPage(Canvas canvas, Bitmap page) {
        canvas.drawBitmap(page, 0, 0, mPaint);
    }

    @Override
    public int nextPage(BookPage book) {
        return book.getNextPageIndex();
    }

    @Override
    public int lastPage(BookPage book) {
        return book.getLastPageIndex();
    }

    /**
     * contentWidth leaves out the right edge strip, and drawEffect puts the pivot corner at that
     * reduced width.
     */
    @Override
    public void setSize(int width, int height) {
        contentWidth = width - getRightEdgeWidth();
        contentHeight = height;
    }

    /**
     * At touch-down, aniX/aniY become −1 so drawEffect paints no curl yet. The drag and direction
     * flags are cleared so the new gesture chooses afresh.
     */
    @Override
    public void setArea(float x, float y) {
        aniStartPos.set((int) x, (int) y);
        aniX = aniY = -1;
        isDraged = false;
        isSetDirection = false;
    }

    /**
     * Touch zone 0 means forward and zone 1 backward; any other zone leaves the direction
     * unchanged. With height 900, a start at y ≤ 300 is rightTop and y ≥ 600 is rightButtom. A
     * backward start moves off screen to (−width, height), so the previous page slides in from the
     * left.
     */
    private void setDirection() {
        int width = contentWidth;
        int height = contentHeight;
        int x = aniStartPos.x;
        int y = aniStartPos.y;
        switch (TouchZone.getTouchZone(x, y, width, height)) {
            case 0:
                mDirection = Direction.rightToLeft;
                setmToIndex(PageIndex.next);
                if (y <= height / 3) {
                    mTouchArea = TouchArea.rightTop;
                } else if (y >= height - height / 3) {
                    mTouchArea = TouchArea.rightButtom;
                } else {
                    mTouchArea = TouchArea.rightCenter;
                }
                break;
            case 1:
                mDirection = Direction.leftToRight;
                setmToIndex(PageIndex.previous);
                mTouchArea = TouchArea.leftCenter;
                aniStartPos = new Point(0 - width, height);
                break;
            default:
                break;
        }
    }

    /**
     * The parent terminate runs first, then the local state returns to READY/None. abortAnimation
     * is followed by forceFinished in case the Scroller still reports running. Because listeners
     * get autoAnimEnd, this runs from doStep, draw and startAutoScrolling alike.
     */
    @Override
    public void terminate() {
        super.terminate();
        mTouchArea = TouchArea.None;
        mState = AnimState.READY;
        aniX = aniY = -1;
        mScroller.abortAnimation();
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        isDraged = false;
        if (mListener != null) {
            mListener.autoAnimEnd();
        }
    }

    /**
     * A running animation is ended before a new one starts. Forward and force modes aim at x =
     * −width, other modes at +width. For a backward flip the sign flips, so forward mode rolls the
     * previous page to x = width and other modes send it back off screen.
     */
    @Override
    public void startAutoScrolling(int startX, int startY, int stopX, int stopY, Mode mMode, int nDuration) {
        if (!isSetDirection) {
            setDirection();
        }
        if (mState == AnimState.ANIMATING) {
            terminate();
        }
        this.mMode = mMode;
        int width = contentWidth;
        int height = contentHeight;
        if (mDirection == Direction.leftToRight) {
            aniStartPos = new Point((isDraged) ? (int) aniX : 0 - width, height);
        } else if (mDirection == Direction.rightToLeft) {
            if (mTouchArea == TouchArea.rightCenter) {
                aniStartPos = new Point((isDraged) ? (int) aniX : width, height);
            } else {
                Point aniStartPos_temp = calcAnimPos(startX, startY, mTouchArea, width, height);
                startX = aniStartPos_temp.x;
                startY = aniStartPos_temp.y;
                aniStartPos = new Point((isDraged) ? (int) aniX : startX, (isDraged) ? (int) aniY : startY);
            }
        } else {
            aniStartPos = new Point(startX, startY);
        }
        int targetX = width;
        if ((mMode == Mode.AutoScrollingForward) || (mMode == Mode.ForceScrolling)) {
            targetX = -width;
        }
        if (mDirection == Direction.leftToRight) {
            aniStopPos = new Point(-targetX, height);
        } else if (mDirection == Direction.rightToLeft) {
            if (mTouchArea == TouchArea.rightTop) {
                aniStopPos = new Point(targetX, 0);
            } else {
                aniStopPos = new Point(targetX, height);
            }
        } else {
            aniStopPos = new Point(stopX, stopY);
        }
        mState = AnimState.ANIMATING;
        //动画时长与滑动距离成比例
        float duration_scale = 1.0f*Math.abs(aniStopPos.x-aniStartPos.x)/(2*width);
        mScroller.startScroll(aniStartPos.x, aniStartPos.y, aniStopPos.x - aniStartPos.x, aniStopPos.y - aniStartPos.y, (int) (duration_scale * nDuration));
        if (mListener != null) {
            mListener.autoAnimBegin();
        }
    }

    /**
     * leftCenter moves x a quarter width left and pins y to the bottom: with width 480, x 300
     * becomes 180. rightCenter only pins y. Corners are clamped to the content rectangle and then
     * to the reach limit of calcAnimPos. dragBegin fires on every call.
     */
    @Override
    public void scrollTo(int x, int y) {
        int width = contentWidth;
        int height = contentHeight;
        if (mTouchArea == TouchArea.leftCenter) {
            x = x - width / 4;
            y = height;
        } else if (mTouchArea == TouchArea.rightCenter) {
            y = height;
        } else {
            x = (x < 0) ? 0 : x;
            x = (x > width) ? width : x;
            y = (y < 0) ? 0 : y;
            y = (y > height) ? height : y;
        }
        Point aniStartPos_temp = calcAnimPos(x, y, mTouchArea, width, height);
        x = aniStartPos_temp.x;
        y = aniStartPos_temp.y;
        aniX = x;
        aniY = y;
        mState = AnimState.DRAGING;
        isDraged = true;
        if (mListener != null) {
            mListener.dragBegin();
        }
    }

    /**
     * Compares the start x with the current touch: moving right means backward, moving left means
     * forward, with the corner chosen by thirds of the start y. Equal x changes nothing and
     * returns the current mToIndex.
     */
    @Override
    public PageIndex getPageToScrollTo(float touchx, float touchy) {
        if (aniStartPos.x < touchx) {
            mDirection = Direction.leftToRight;
            mTouchArea = TouchArea.leftCenter;
            setmToIndex(PageIndex.previous);
            aniY = aniX = -1;
            isSetDirection = true;
        }
        if (aniStartPos.x > touchx) {
            mDirection = Direction.rightToLeft;
            int height = contentHeight;
            if (aniStartPos.y <= height / 3) {
                mTouchArea = TouchArea.rightTop;
            } else if (aniStartPos.y >= height - height / 3) {
                mTouchArea = TouchArea.rightButtom;
            } else {
                mTouchArea = TouchArea.rightCenter;
            }
            setmToIndex(PageIndex.next);
            aniY = aniX = -1;
            isSetDirection = true;
        }
        return mToIndex;
    }

    @Override
    public boolean inAnimating() {
        return mState == AnimState.ANIMATING;
    }

    @Override
    public boolean inDraging() {
        return mState == AnimState.DRAGING;
    }

}
