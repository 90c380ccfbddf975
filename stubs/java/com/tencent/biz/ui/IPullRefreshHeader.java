package com.tencent.biz.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stands in for the host app's pull-to-refresh header, shown by its refreshing lists.
 */
public interface IPullRefreshHeader {

    void setPullType(int type);

    void showPullTip(long time);

    void showReleaseTip(long time);

    void showLoading(long time);

    void showLoadingState(int state);

    void showLoadingMessage(int state, String message);

    View getView();

    long getAnimDuration();

    void reset();

    void setTextColor(int color1, int color2, int color3, int color4, int color5);

    void setHeaderBgRes(int resId);

    void setHeaderBgColor(int color);

    void setHeaderBgDrawable(Drawable drawable);
}
