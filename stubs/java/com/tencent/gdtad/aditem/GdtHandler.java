package com.tencent.gdtad.aditem;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Stands in for the host app's handler of ad clicks. This host serves no ads, so no ad is there
 * to open.
 */
public class GdtHandler {

    public static void a(Params params) {
    }

    /** What an ad click opens and how. */
    public static class Params {

        public int sceneId;
        public WeakReference<Activity> activity;
        public GdtAd ad;
        public boolean reportForClick;
        public boolean autoDownload;
        public WeakReference<GdtAppReceiver> appReceiver;
        public Class<?> canvasFragmentClass;
        public Class<?> videoCeilingFragmentClass;
        /** The played position of the ad's video, in ms. */
        public int a_2;
    }
}
