package com.tencent.gdtad.statistics;

import android.view.View;

import com.tencent.gdtad.aditem.GdtAd;

import java.lang.ref.WeakReference;

/**
 * Stands in for the host app's timer of the time spent on an ad after clicking it. No ad is
 * served here, so there is nothing to time.
 */
public class GdtDwellTimeStatisticsAfterClick {

    public GdtDwellTimeStatisticsAfterClick(GdtAd ad, WeakReference<View> view) {
    }

    /** Starts timing. */
    public void a() {
    }
}
