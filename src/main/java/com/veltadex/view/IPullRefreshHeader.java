package com.veltadex.view;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The pull-down header of a ReaderRefreshView (BookmarkPullRefreshHeader): the view shown above
 * the content and its reactions to the pull. Pixel sizes, times in ms.
 */
public interface IPullRefreshHeader {

    void setAddMode(boolean addMode);

    void setIndicatorDrawable(Drawable drawable);

    void setHeaderPadding(int padding);

    void onHeaderLayout(int top, int left, int right, int bottom, int height);

    void onPullToRefresh(long offset);

    void onReleaseToRefresh(long offset);

    void reset();

    void onScrollChanged(int height);

    void onHeightChanged(int height);

    /**
     * height is the content's scroll offset while pulling, 0 or negative.
     */
    void layoutHeader(int height);

    void onRefreshing(long offset);

    View getView();

    void setTextColors(int titleColor, int timeColor, int thirdColor, int fourthColor, int fifthColor);
}
