package com.veltadex;

import com.veltadex.view.CircledViewPager;

/**
 * Moves LoadingActivity's page indicator with the guide pages: along with a drag, and onto the page
 * that becomes current.
 */
public class SplashPageListener implements CircledViewPager.PagerChangedListener {
    final LoadingActivity activity;

    public SplashPageListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPagerChanged(int oldIndex, int newIndex) {
    }

    @Override
    public void onPageOffset(float offset, float apparentOffset) {
        activity.indicator.move(offset);
    }

    @Override
    public void onPageSelected(int index) {
        activity.indicator.setCurrent(index);
        activity.indicator.refresh();
    }
}
