/*
 * Binds a reader advertisement to an inflated ad view and later drives its video. bindAd reuses
 * the ad already stored on the page presenter, or takes a new one from ReaderAdManager and stores
 * it. It then fills the view's image, texts, theme-based colors and optional video before
 * attaching click, close, play and mute listeners. updateVideoState and pauseAdVideo act on the
 * same TextureVideoView and rely on the configured flag that fillAdView sets. Each of fillAdView,
 * bindAdClicks and buildAdParams creates its own GdtAd from the same ad info.
 */
package com.veltadex.reader.util;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.advertisement.ReaderAdManager;
import com.veltadex.advertisement.ReaderAdWrapper;
import com.veltadex.reader.paint.presenter.QRPagePresenter;
import com.veltadex.reader.paint.presenter.QRTextPageBasePresenter;
import com.veltadex.reader.view.advertisement.TextureVideoView;
import com.veltadex.view.style.ViewStyleConfig;
import com.veltadex.view.style.ViewStyleManager;
import com.tencent.gdtad.aditem.GdtAd;
import com.tencent.gdtad.aditem.GdtHandler;
import com.tencent.gdtad.jsbridge.GdtCanvasFragmentForJS;
import com.tencent.gdtad.statistics.GdtDwellTimeStatisticsAfterClick;
import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.fragment.ReaderAdVideoCeilingFragment;
import com.tencent.mobileqq.utils.NetworkUtil;

import java.lang.ref.WeakReference;

import unnamed.AdClickDwellListener;
import unnamed.AdCloseClickListener;
import unnamed.AdDwellClickListener;
import unnamed.AdPlayStateListener;
import unnamed.AdViewReportListener;
import unnamed.VideoCompletionListener;
import unnamed.VideoMuteClickListener;
import unnamed.VideoPlayClickListener;
import unnamed.VideoPreparedListener;

public class AdViewConfigHelper {
	
	/**
	 * Once taken, the ad is kept on the presenter, so rebinding the same page reuses it instead of
	 * drawing another from the manager.
	 */
	public static void bindAd(View adView, QRPagePresenter pagePresenter){
		ReaderAdWrapper ad = pagePresenter.getAdWrapper();
		if (ad == null) {
			// A text page presenter whose getRelayoutNeeded is true takes from the secondary pool;
			// every other presenter takes from the primary pool.
			if(pagePresenter instanceof QRTextPageBasePresenter && ((QRTextPageBasePresenter)pagePresenter).getRelayoutNeeded()) {
				ad = ReaderAdManager.getInstance().takeSecondaryAd();
			} else {
				ad = ReaderAdManager.getInstance().takePrimaryAd();
			}
			if(ad == null) {
				// With no ad available the view is hidden and the presenter is left without an ad,
				// so the next bind asks the manager again.
				adView.setVisibility(View.GONE);
				return;
			}
			pagePresenter.setAdWrapper(ad);
		}
		// Content is filled before listeners are attached; bindAdClicks makes the background image
		// visible again on every call.
		fillAdView(adView, ad);
		bindAdClicks(adView, ad);
	}

    /**
     * Expects a view tree already filled by fillAdView. If the video is not configured, only the
     * cover is hidden. On Wi-Fi the video is shown and started. Off Wi-Fi, a video that is
     * unprepared or finished gives way to the still background with a fixed icon, while a
     * prepared, unfinished video just resumes.
     */
    public static void updateVideoState(View view) {
    	TextureVideoView videoView = (TextureVideoView) view.findViewById(2097611091);
        View coverView = view.findViewById(2097611090);
        ImageView background = (ImageView) view.findViewById(2097611092);
        ImageView iconView = (ImageView) view.findViewById(2097611093);
        if (!videoView.isConfigured()) {
            coverView.setVisibility(View.GONE);
            return;
        }
        coverView.setVisibility(View.VISIBLE);
        if(NetworkUtil.isWifiConnected(view.getContext())) {
            videoView.setVisibility(View.VISIBLE);
            background.setVisibility(View.GONE);
            videoView.start();
            videoView.setOnPreparedListener(new VideoPreparedListener(videoView, iconView));
        } else {
            if(!videoView.isPrepared() || videoView.isCompleted()) {
            	videoView.setVisibility(View.GONE);
                background.setVisibility(View.VISIBLE);
                iconView.setImageResource(2097283179);
            } else {
            	videoView.start();
            }
        }
    }

    /**
     * Only pauses playback; visibility and listeners stay as they are.
     */
    public static void pauseAdVideo(View view) {
    	((TextureVideoView) view.findViewById(2097611091)).pause();
    }

    private static void fillAdView(View view, ReaderAdWrapper ad) {
        View rootView = view.getRootView();
        rootView.setVisibility(View.VISIBLE);
        // The GdtAd and report listener are tags on the hierarchy's root view, not on the ad view,
        // so the next ad filled anywhere under the same root overwrites them.
        rootView.setTag(2131428016, new GdtAd(ad.getAdInfo()));
        rootView.setTag(2131428017, new AdViewReportListener());
        ImageView titleImageView = (ImageView) view.findViewById(2097611089);
        TextView descTextView = (TextView) view.findViewById(2097611097);
        TextureVideoView videoView = (TextureVideoView) view.findViewById(2097611091);
        TextView ctaView = (TextView) view.findViewById(2097611098);
        TextView adTagView = (TextView) view.findViewById(2097611088);
        View adGapView = view.findViewById(2097611087);
        // The theme text color keeps its RGB bits through the 0xFFFFFF mask and gets a fixed alpha
        // of 0x66 for the tag text and 0x33 for the gap line. For example, 0xFF404040 becomes
        // #66404040 and #33404040.
        adTagView.setTextColor(Color.parseColor(String.format("#66%06X", ViewStyleConfig.getTextColor(ViewStyleManager.getInstance().getThemeIndex()) & 0xFFFFFF)));
        adGapView.setBackgroundColor(Color.parseColor(String.format("#33%06X", ViewStyleConfig.getTextColor(ViewStyleManager.getInstance().getThemeIndex()) & 0xFFFFFF)));
        titleImageView.setImageDrawable(URLDrawable.getDrawable(ad.getImageUrl(), URLDrawable.URLDrawableOptions.obtain()));
        descTextView.setText(ad.getTitle());
        ctaView.setText(ad.getActionLabel());
        // updateVideoState reads the configured flag to decide whether the video area is used at
        // all.
        if (ad.hasVideo()) {
            videoView.setShouldRequestAudioFocus(false);
            videoView.setVideoPath(ad.getVideoUrl());
            videoView.setConfigured(true);
        } else {
            videoView.setConfigured(false);
        }
    }

    private static void bindAdClicks(View view, ReaderAdWrapper ad) {
        // A single dwell-time statistics object, holding the view weakly, is shared by the click
        // listeners on the whole ad view and on the video.
        GdtDwellTimeStatisticsAfterClick statsTimer = new GdtDwellTimeStatisticsAfterClick(new GdtAd(ad.getAdInfo()), new WeakReference<View>(view));
        GdtHandler.Params params = buildAdParams(ad);
        TextureVideoView videoView = (TextureVideoView) view.findViewById(2097611091);
        ImageView closeView = (ImageView) view.findViewById(2097611094);
        ImageView background = (ImageView) view.findViewById(2097611092);
        ImageView iconView = (ImageView) view.findViewById(2097611093);
        // The background starts visible; the completion listener receives it, and so does the play
        // click listener, together with the video and the icon.
        background.setVisibility(View.VISIBLE);
        videoView.setOnCompletionListener(new VideoCompletionListener(background));
        videoView.setOnPlayStateListener(new AdPlayStateListener(ad));
        view.setOnClickListener(new AdDwellClickListener(statsTimer, ad, params, videoView));
        videoView.setOnClickListener(new AdClickDwellListener(statsTimer, params, videoView));
        // The close listener receives the ad, the video and the whole ad view.
        closeView.setOnClickListener(new AdCloseClickListener(ad, videoView, view));
        background.setOnClickListener(new VideoPlayClickListener(videoView, background, iconView));
        iconView.setOnClickListener(new VideoMuteClickListener(videoView, iconView));
    }

    /**
     * Click parameters use scene 7 and a new GdtAd. The activity is passed on as the manager
     * returns it, and the app receiver is held only through a new weak reference.
     */
    private static GdtHandler.Params buildAdParams(ReaderAdWrapper ad) {
        GdtHandler.Params params = new GdtHandler.Params();
        params.sceneId = 7;
        params.activity = ReaderAdManager.getInstance().getActivityRef();
        params.ad = new GdtAd(ad.getAdInfo());
        params.reportForClick = true;
        params.autoDownload = true;
        params.appReceiver = new WeakReference<>(ReaderAdManager.getInstance().getAppReceiver());
        params.canvasFragmentClass = GdtCanvasFragmentForJS.class;
        // The ceiling fragment class is set only for video ads; otherwise the field keeps the
        // Params default.
        if (ad.hasVideo()) {
            params.videoCeilingFragmentClass = ReaderAdVideoCeilingFragment.class;
        }
        return params;
    }
}
