/*
 * Header for a bookmark pull-to-refresh view. The constructor inflates the header layout, keeps
 * its icon, arrow and label views, and builds two rotations for the arrow. onPullToRefresh and
 * onReleaseToRefresh choose the label text from addMode and run the matching rotation, while
 * layoutHeader places the header above the top edge. Most other IPullRefreshHeader callbacks do
 * nothing here.
 */
package com.veltadex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BookmarkPullRefreshHeader implements IPullRefreshHeader {
    private ImageView iconView;
    private TextView labelView;
    private ImageView arrowView;

    private View view;
    private Context context;

    /**
     * Starts true, selecting the add-bookmark texts until setAddMode(false) is called.
     */
    private boolean addMode = true;
    private RotateAnimation pullAnimation;
    private RotateAnimation releaseAnimation;

    public BookmarkPullRefreshHeader(Context context) {
        this.context = context;
        inflateLayout();
        createAnimations();
    }

    public void inflateLayout() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(2097348682, null);
        view = layout;
        iconView = (ImageView) layout.findViewById(2097611127);
        arrowView = (ImageView) layout.findViewById(2097611129);
        labelView = (TextView) layout.findViewById(2097611128);
    }

     /**
      * Both rotate the arrow about its centre for 100 ms: pull turns from -180 to 0 degrees and
      * release from 0 to 180. fillAfter keeps the end angle, so the arrow stays turned between the
      * two states.
      */
     public void createAnimations() {
        pullAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pullAnimation.setDuration(100);
        pullAnimation.setFillAfter(true);
        releaseAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        releaseAnimation.setDuration(100);
        releaseAnimation.setFillAfter(true);
    }

    @Override
    public void setAddMode(boolean addMode) {
        this.addMode = addMode;
    }

    @Override
    public void setIndicatorDrawable(Drawable drawable) {
    }

    @Override
    public void setHeaderPadding(int padding) {
        // Only the right padding is set; the other three sides become 0.
        view.setPadding(0, 0, padding, 0);
    }

    @Override
    public void onHeaderLayout(int top, int left, int right, int bottom, int height) {
    }

    @Override
    public void onPullToRefresh(long offset) {
        if (addMode) {
            labelView.setText("下拉添加书签");
        } else {
            labelView.setText("下拉移除书签");
        }
        // clearAnimation drops any rotation still running, so the new one starts from its own
        // first angle.
        arrowView.clearAnimation();
        arrowView.startAnimation(pullAnimation);
    }

    @Override
    public void onReleaseToRefresh(long offset) {
        if (addMode) {
            labelView.setText("释放添加书签");
        } else {
            labelView.setText("释放移除书签");
        }
        arrowView.clearAnimation();
        arrowView.startAnimation(releaseAnimation);
    }

    @Override
    public void reset() {
    }

    @Override
    public void onScrollChanged(int height) {
    }

    @Override
    public void onHeightChanged(int height) {
    }

    /**
     * A header taller than the drag distance sits fully above the top edge; otherwise its top
     * follows height. Example: measured height 120 with height -50 gives layout(0, -120, w, 0),
     * while height -200 gives layout(0, -200, w, 0), stretching the header to the dragged
     * distance.
     */
    @Override
    public void layoutHeader(int height) {
        int viewHeight = view.getMeasuredHeight();
        int viewWidth = view.getMeasuredWidth();

        if (viewHeight > Math.abs(height)) {
            view.layout(0, -viewHeight, view.getMeasuredWidth(), 0);
        } else {
            view.layout(0, height, view.getMeasuredWidth(), 0);
        }
    }

    @Override
    public void onRefreshing(long x) {
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * The header has one text, the label; it takes the title colour.
     */
    @Override
    public void setTextColors(int titleColor, int timeColor, int thirdColor, int fourthColor, int fifthColor) {
        labelView.setTextColor(titleColor);
    }
}
