/*
 * Horizontal bar of equally wide text tabs, with an animated underline and a fading circle that
 * mark the selected tab. addTab builds each tab and rewires the click listeners with their
 * indices. setSelectedTab clamps the index, notifies the listener, sets targetTab and
 * slideProgress, and posts a message to a handler on the main looper. dispatchDraw reads
 * currentTab, targetTab and slideProgress on each frame to place the underline and circle, and the
 * static accessors are the only way code outside the class can read or change that state.
 * recolorTabs swaps text colours between two tabs through the ViewHolder kept in each tab's tag.
 */
package com.veltadex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veltadex.utils.Utility;
import com.tencent.common.config.AppSetting;
import com.tencent.widget.SimpleTextView;

import unnamed.TabClickListener;
import unnamed.TabIndicatorAnimHandler;

public class XTabBarView extends LinearLayout {
    public long selectTime = 0;
    public OnTabChangeListener tabChangeListener;
    /**
     * Animation progress toward targetTab, from 0 to 1; at 0 the underline sits under currentTab
     * alone, and the value scales the circle's radius up and its alpha down.
     */
    private float slideProgress;
    /**
     * Count of frames drawn, incremented in dispatchDraw; the static setDrawCount can reset it.
     */
    private int drawCount;
    /**
     * Both tabs start at -1. targetTab is the tab being moved to, currentTab is the one the
     * underline starts from, and dispatchDraw draws nothing while either has no matching child.
     */
    private int targetTab = -1;
    private int currentTab = -1;
    /**
     * Timestamps that are set and read only through the static accessors.
     */
    private long animStartTime;
    private long animTimestamp;
    /**
     * Shapes each edge's movement; when null, easeProgress returns the linear ramp.
     */
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private final SimpleTextView[] tabTexts = new SimpleTextView[2];
    /**
     * Animation length, read only through the static getAnimDuration.
     */
    private int animDuration = 500;
    /**
     * Built on the main looper, so its messages run on the UI thread, where the view can be
     * redrawn.
     */
    private Handler animHandler = new TabIndicatorAnimHandler(this, Looper.getMainLooper());
    public final Paint indicatorPaint;
    public final Paint circlePaint;
    private final int normalTextColor;
    private final int selectedTextColor;
    private final float textSize;
    private final int indicatorColor;
    private final int indicatorHeight;
    private final int circleColor;
    private final int selectedRed;
    private final int selectedGreen;
    private final int selectedBlue;
    private final int normalRed;
    private final int normalGreen;
    private final int normalBlue;
    private final int deltaRed;
    private final int deltaGreen;
    private final int deltaBlue;
    /**
     * Shared by every tab: tabParams gives width 0 and weight 1 so the tabs split the bar equally,
     * and tabContentParams fills the tab and centers its text.
     */
    private RelativeLayout.LayoutParams tabContentParams;
    private LinearLayout.LayoutParams tabParams;

    public static float getSlideProgress(XTabBarView a) {
        return a.slideProgress;
    }

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    public static float setSlideProgress(XTabBarView a, float lectureProgress) {
        a.slideProgress = lectureProgress;
        return lectureProgress;
    }

    public static int getAnimDuration(XTabBarView a) {
        return a.animDuration;
    }

    public static int setDrawCount(XTabBarView a, int drawCount) {
        a.drawCount = drawCount;
        return drawCount;
    }

    public static long getAnimTimestamp(XTabBarView a) {
        return a.animTimestamp;
    }

    public static long setAnimStartTime(XTabBarView a, long l) {
        a.animStartTime = l;
        return l;
    }

    public static Handler getAnimHandler(XTabBarView a) {
        return a.animHandler;
    }

    /**
     * Static bridge to the private recolorTabs: newlySelected gets the selected colour and
     * newUnselected the normal one.
     */
    public static void updateTabColors(XTabBarView a, int newlySelected, int newUnselected) {
        a.recolorTabs(newlySelected, newUnselected);
    }

    public static int getCurrentTab(XTabBarView a) {
        return a.currentTab;
    }

    public static int setCurrentTab(XTabBarView a, int i) {
        a.currentTab = i;
        return i;
    }

    public static long setAnimTimestamp(XTabBarView a, long animTimestamp) {
        a.animTimestamp = animTimestamp;
        return animTimestamp;
    }

    public static int getTargetTab(XTabBarView a) {
        return a.targetTab;
    }


    public XTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.normalTextColor = -8947849;
        this.selectedTextColor = -16397886;
        // Text size is kept in pixels, matching unit 0 (TypedValue.COMPLEX_UNIT_PX) in addTab.
        this.textSize = Utility.dpToPx(context, 17.0f);
        this.indicatorColor = -16397886;
        this.indicatorHeight = Utility.dpToPx(context, 5.0f);
        this.circleColor = -8947849;
        this.selectedRed = Color.red(this.selectedTextColor);
        this.selectedGreen = Color.green(this.selectedTextColor);
        this.selectedBlue = Color.blue(this.selectedTextColor);
        this.normalRed = Color.red(this.normalTextColor);
        this.normalGreen = Color.green(this.normalTextColor);
        this.normalBlue = Color.blue(this.normalTextColor);
        this.deltaRed = this.selectedRed - this.normalRed;
        this.deltaGreen = this.selectedGreen - this.normalGreen;
        this.deltaBlue = this.selectedBlue - this.normalBlue;
        this.indicatorPaint = new Paint();
        this.indicatorPaint.setColor(this.indicatorColor);
        this.circlePaint = new Paint();
        this.circlePaint.setColor(this.circleColor);
        int height = Utility.dpToPx(context, 54.0f);
        this.tabParams = new LinearLayout.LayoutParams(0, height);
        this.tabParams.weight = 1.0f;
        // 17 is Gravity.CENTER; below, 13 is RelativeLayout.CENTER_IN_PARENT and -1 is
        // MATCH_PARENT.
        this.tabParams.gravity = 17;
        this.tabContentParams = new RelativeLayout.LayoutParams(-1, height);
        this.tabContentParams.addRule(13);
    }

    public XTabBarView(Context context) {
        this(context, null);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public View addTab(String title) {
        // Appends at the end, because the index equals the current child count.
        return addTab(getChildCount(), title);
    }

    public View addTab(int index, String title) {
        // index may equal the child count, which appends; anything outside 0..count throws.
        if (index < 0 || index > getChildCount()) {
            throw new IllegalArgumentException("position is not legal, please check!");
        }
        RelativeLayout container = new RelativeLayout(getContext());
        SimpleTextView textView = new SimpleTextView(getContext());
        textView.setText(title);
        textView.setTextSize(0, this.textSize);
        textView.setTextColor(this.normalTextColor);
        textView.setContentDescription(title);
        textView.setGravity(17);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.textView = textView;
        // Key -3 is the tag that recolorTabs reads back.
        container.setTag(-3, viewHolder);
        // The listener keeps this index. Tabs after it are given their shifted indices below.
        container.setOnClickListener(new TabClickListener(this,index));
        container.addView(textView, this.tabContentParams);
        addView(container, index, this.tabParams);
        for (int i = index + 1; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new TabClickListener(this, i));
        }
        // Only the first tab ever added triggers this, because targetTab is 0 or more after that;
        // it selects tab 0 without animation.
        if (this.targetTab < 0) {
            setSelectedTab(0, false);
        }
        if (AppSetting.accessibilityEnabled) {
            container.setContentDescription(title);
        }
        // Returns the text view, not the container that receives clicks.
        return textView;
    }

    /**
     * index is clamped to 0..count-1, so with no tabs it becomes -1. currentTab is not changed
     * here; onTabClick gets the old value (-1 the first time) before the handler runs.
     */
    public void setSelectedTab(int index, boolean animated) {
        // With 3 tabs, 5 becomes 2 and -4 becomes 0.
        if (index < 0) {
            index = 0;
        }
        int count = getChildCount();
        if (index >= count) {
            index = count - 1;
        }
        // Selecting the tab that is already current does nothing, even while a move to another tab
        // is pending.
        if (this.currentTab != index) {
            if (this.tabChangeListener != null) {
                this.tabChangeListener.onTabClick(this.currentTab, index);
            }
            if (animated) {
                this.targetTab = index;
                this.slideProgress = 0.0f;
                this.animHandler.sendEmptyMessage(0);
                return;
            }
            this.targetTab = index;
            this.slideProgress = 1.0f;
            this.animHandler.sendEmptyMessage(2);
        }
    }

    /**
     * getChildAt returns null for an index outside the children, so -1 or a missing tab is
     * skipped.
     */
    private void recolorTabs(int previous, int current) {
        View prevChild = getChildAt(previous);
        if (prevChild != null) {
            Object tag = prevChild.getTag(-3);
            if (tag instanceof ViewHolder) {
                ((ViewHolder) tag).textView.setTextColor(this.normalTextColor);
            }
        }
        View newChild = getChildAt(current);
        if (newChild != null) {
            Object tag2 = newChild.getTag(-3);
            if (tag2 instanceof ViewHolder) {
                ((ViewHolder) tag2).textView.setTextColor(this.selectedTextColor);
            }
        }
    }

    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the underline and circle are painted over them.
        super.dispatchDraw(canvas);
        this.drawCount++;
        View activeChild = getChildAt(this.currentTab);
        View targetChild = getChildAt(this.targetTab);
        // Nothing is drawn until currentTab names a real tab, since it starts at -1.
        if (activeChild != null && targetChild != null) {
            int startLeft = activeChild.getLeft();
            int startRight = activeChild.getRight();
            // Each edge moves on its own curve and is inset by 40 px. Moving right from a tab
            // spanning 0..300 to one spanning 300..600 at progress 0.5, with no interpolator: the
            // left edge uses the accelerating curve, still at 0, which gives 40; the right edge
            // uses the other curve, 0.5/0.6 ≈ 0.833, which gives 300 + 250 - 40 = 510.
            if (this.slideProgress > 0.0f) {
                boolean mLeftToRight = this.currentTab < this.targetTab;
                startLeft = (int) (((float) startLeft) + (((float) (targetChild.getLeft() - activeChild.getLeft())) * easeProgress(this.slideProgress, mLeftToRight))) + 40;
                startRight = (int) (((float) startRight) + (((float) (targetChild.getRight() - activeChild.getRight())) * easeProgress(this.slideProgress, !mLeftToRight))) - 40;
            }
            // The bar covers the bottom indicatorHeight pixels of the view.
            canvas.drawRect((float) startLeft, (float) (getHeight() - this.indicatorHeight), (float) startRight, (float) getHeight(), this.indicatorPaint);
            int centerX = ((targetChild.getLeft() + targetChild.getRight()) / 2) * 1;
            int centerY = (targetChild.getTop() + targetChild.getBottom()) / 2;
            // The radius grows to 1.2 times half the target's width while alpha falls from 96 to
            // 0; a 300 px tab at progress 0.5 gives radius 90 and alpha 48.
            float radius = (((targetChild.getRight() - targetChild.getLeft()) / 2) * 1.2f) * this.slideProgress;
            Paint paint = this.circlePaint;
            paint.setAlpha((int) ((1.0f - this.slideProgress) * 96.0f));
            canvas.drawCircle((float) centerX, (float) centerY, radius, this.circlePaint);
        }
    }

    /**
     * With accelerate true, the result holds at 0 until progress 0.6 and then ramps to 1 by
     * progress 1; with false, it ramps to 1 by 0.6 and then holds. Example: 0.8 gives 0.5 when
     * true and 1 when false.
     */
    private float easeProgress(float progress, boolean accelerate) {
        float t = 0.0f;
        if (accelerate) {
            if (progress >= 0.6f) {
                t = (progress - 0.6f) / 0.4f;
            }
        } else if (progress < 0.6f) {
            t = progress / 0.6f;
        } else {
            t = 1.0f;
        }
        return this.interpolator != null ? this.interpolator.getInterpolation(t) : t;
    }

    /**
     * onTabClick comes when a tab is selected, before the indicator moves; onTabChange when the move
     * has ended, just before the target becomes the current tab.
     */
    public interface OnTabChangeListener {
        void onTabClick(int fromIndex, int toIndex);

        void onTabChange(int fromIndex, int toIndex);
    }

    /**
     * Kept as tag -3 of each tab container, so recolorTabs can reach the tab's text.
     */
    private class ViewHolder {
        SimpleTextView textView;
    }
}
