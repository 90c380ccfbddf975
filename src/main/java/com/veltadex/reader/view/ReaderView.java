/*
 * Reader page view that paints text-page content through the presenter and can host an ad view.
 * adEnabled is set only by the (Context, boolean) constructor, so the ad is inflated and added at
 * the bottom only there. When a presenter is set, ensureBadgeView moves the ad below the content
 * at a chapter end (or to the bottom otherwise), and AdViewConfigHelper binds it. drawContent gets
 * a page bitmap from BitmapManagerImpl; drawPageBitmap paints the presenter's text, the
 * remaining-chapter tip and the end tip, then draws the bitmap over them. Style changes recolor
 * the ad from the text color, and window visibility resumes or pauses the ad video.
 */
package com.veltadex.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.advertisement.ReaderAdManager;
import com.veltadex.advertisement.ReaderAdWrapper;
import com.veltadex.config.Log;
import com.veltadex.reader.bitmap.BitmapManagerImpl;
import com.veltadex.reader.paint.QRPagePaintContext;
import com.veltadex.reader.paint.QRPaintContext;
import com.veltadex.reader.paint.presenter.QRTextPageBasePresenter;
import com.veltadex.reader.util.AdViewConfigHelper;
import com.veltadex.view.style.ViewStyleConfig;

import unnamed.ReaderInvalidateListener;

public class ReaderView extends ReaderBaseView {
    private View adView;
    private Handler handler = new Handler();
    private static int sDefaultValue = -1;
    private int cachedState = sDefaultValue;
    /**
     * Passed to requestRemainCount as the listener for the remaining-count request made while
     * drawing.
     */
    private IReadTailListener tailListener = new ReaderInvalidateListener(this);

    private boolean adEnabled;
    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdView(context);
    }

    public ReaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAdView(context);
    }

    public ReaderView(Context context, boolean adEnabled) {
        super(context);
        this.adEnabled = adEnabled;
        initAdView(context);
    }

    @Override
    public void drawContent(Canvas canvas) {
        Bitmap newHeadBitmap = BitmapManagerImpl.getBitmap(pagePresenter, shouldShowHead(), getPageHeight(), createHeadLayoutParams());

        drawPageBitmap(canvas, newHeadBitmap); //调用了绘制页面内容的逻辑
    }

    @Override
    public void onPageChanged(int type) {
        if (adView != null && adEnabled) {
            // For a text color 0xFF333333, colorStr becomes "#66333333": the same RGB at alpha
            // 0x66, about 40 percent. The background below uses 0x33, about 20 percent.
            int color = 0x66000000 | (ViewStyleConfig.getTextColor(type) & 0xFFFFFF);
            String colorStr = String.format("#66%06X", (0xFFFFFF & color));
            TextView textView = (TextView) adView.findViewById(2097611088);
            textView.setTextColor(Color.parseColor(colorStr));
            color = 0x33000000 | (ViewStyleConfig.getTextColor(type) & 0xFFFFFF);
            colorStr = String.format("#33%06X", (0xFFFFFF & color));
            View flAd = adView.findViewById(2097611087);
            flAd.setBackgroundColor(Color.parseColor(colorStr));
        }
    }

    @Override
    public void onPagePresenterSet() {
        // The exposure count goes up every time a chapter-end presenter is set, whether or not ads
        // are enabled.
        if (pagePresenter instanceof QRTextPageBasePresenter) {
            if (((QRTextPageBasePresenter) pagePresenter).isChapterEnd()) {
                ReaderAdManager.getInstance().incrementExposure();
            }
        }
        if (adView != null && adEnabled) {
            ensureBadgeView(); //初始化广告布局
            AdViewConfigHelper.bindAd(adView, pagePresenter);
        } else {
            setTag(2131428016, null);
            setTag(2131428017, null);
        }
    }

    /**
     * Requires adView to be non-null; it is called only when adEnabled is true and adView exists.
     */
    private void ensureBadgeView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adView.getLayoutParams());
        // 设置广告位置
        if (pagePresenter instanceof QRTextPageBasePresenter) {
            if (((QRTextPageBasePresenter) pagePresenter).isChapterEnd()) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.bottomMargin = 0;

                // When the content bottom is 0 the top offset is added: with topOffset 60 the
                // margin is 260, while a content bottom of 900 gives 1100.
                if (pagePresenter.getContentBottom() == 0) {
                    layoutParams.topMargin = pagePresenter.getContentBottom() +
                            ((QRTextPageBasePresenter) pagePresenter).getTopOffset() + 200;
                } else {
                    layoutParams.topMargin = (int) (pagePresenter.getContentBottom()) + 200;
                }
                adView.setLayoutParams(layoutParams);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = (int) (getContext().getResources()
                        .getDimension(2097545257));
                layoutParams.topMargin = 0;
            }
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = (int) (getContext().getResources()
                    .getDimension(2097545257));
            layoutParams.topMargin = 0;
        }
        // Side margins are applied in all three placement cases.
        layoutParams.leftMargin = (int) (getContext().getResources()
                .getDimension(2097545350));
        layoutParams.rightMargin = (int) (getContext().getResources()
                .getDimension(2097545350));
        adView.setLayoutParams(layoutParams); //设置广告位置，控件内容
        adView.setVisibility(View.VISIBLE); //控件可见
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // The ad badge is refreshed before the video is resumed or paused.
        if (adView != null && adEnabled) {
            createHeadView();
            if (visibility == VISIBLE) {
                AdViewConfigHelper.updateVideoState(adView);
            } else {
                AdViewConfigHelper.pauseAdVideo(adView);
            }
            super.onWindowVisibilityChanged(visibility);
        } else {
            super.onWindowVisibilityChanged(visibility);
        }
    }

    /**
     * With no presenter the ad is left unchanged. With an available ad, the slogan and a night or
     * day icon are shown; otherwise the icon is hidden.
     */
    private void createHeadView() {
        if (pagePresenter != null) {
            ReaderAdWrapper readerAdWrapper = pagePresenter.getAdWrapper();
            ImageView imageView = (ImageView) adView.findViewById(2097611095);
            if (readerAdWrapper != null
                    && readerAdWrapper.isAdAvailable()) {
                TextView slogan = (TextView) adView.findViewById(2097611098);
                slogan.setText(readerAdWrapper.getSlogan());
                imageView.setVisibility(View.VISIBLE);
                if (readerAdWrapper.isNightMode()) {
                    imageView.setImageResource(2097283171);
                } else {
                    imageView.setImageResource(2097283170);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    public void initAdView(final Context context) {
        Log.e("ReaderView","ReaderView init");
        if (adEnabled) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The layout is inflated with attachToRoot false, so addView below attaches it with
            // the bottom-aligned params.
            if (adView == null) {
                adView = inflater.inflate(2097348678, this, false);
            }

            adView.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adView.getLayoutParams());
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = (int) (getContext().getResources()
                    .getDimension(2097545257));
            layoutParams.leftMargin = (int) (getContext().getResources()
                    .getDimension(2097545350));
            layoutParams.rightMargin = (int) (getContext().getResources()
                    .getDimension(2097545350));
            addView(adView, layoutParams);
        }
    }

    public Bitmap.Config createHeadLayoutParams() {
        return Bitmap.Config.ALPHA_8;
    }

    public int shouldShowHead() {
        return readerManager.getPageWidth();
    }

    public int getPageHeight() {
        return readerManager.getPageHeight();
    }

    public void drawPageBitmap(Canvas canvas, Bitmap newHeadBitmap) {
        if (readerManager != null) {
            ColorMatrixColorFilter colorFilter = readerManager.getColorFilterConfig()
                    .getColorFilter();
            if (paint.getColorFilter() != colorFilter) {
                paint.setColorFilter(colorFilter);
            }
        }
        // Both text presenter paths draw into this context, which has a fixed 100 by 100 paint
        // area.
        QRPaintContext paintContext = new QRPagePaintContext(canvas, new QRPagePaintContext.PaintArea(100, 100));
        if (pagePresenter instanceof QRTextPageBasePresenter) {
            QRTextPageBasePresenter textPageBasePresenter = (QRTextPageBasePresenter) pagePresenter;

            textPageBasePresenter.drawContent(paintContext);

            if (readerManager != null && readerManager.isOnlineBook()) {
                int countDown = readerManager.getCountDownMode();
                // 章末绘制剩余章数提示，数量未取得时先请求
                if (countDown == 1) {
                    if (textPageBasePresenter.isChapterEnd() && !textPageBasePresenter.tailHidden) {
                        int left = readerManager.getRemainCount((long) pagePresenter.getChapterIndex());
                        if (left == -1) {
                            readerManager.requestRemainCount(pagePresenter.getChapterIndex(), tailListener);
                        }
                        textPageBasePresenter.drawRemainTip(paintContext, left);
                    }
                }
            }
            if (textPageBasePresenter.isChapterEnd()) {
                if (isLastChapterVisible(textPageBasePresenter)) {
                    textPageBasePresenter.drawEndTip(paintContext);
                }
            }
            // Only text presenters draw into the paint context, so only they finish it.
            paintContext.finish();
        }
        // The bitmap is drawn after the text, on top of it, and skipped when null.
        if (newHeadBitmap != null) {
            canvas.drawBitmap(newHeadBitmap, 0, 0, paint);
        }
    }

    private boolean isLastChapterVisible(QRTextPageBasePresenter textPageBasePresenter) {
        boolean result = false;
        if (textPageBasePresenter != null && readerManager != null) {
            if (readerManager.getBook() != null) {
                boolean hasTailPage = textPageBasePresenter.showTailAd;
                boolean isOnline = readerManager.isOnlineBook();
                // With a total of 50 chapters, index 50 counts as the last chapter and 49 does
                // not.
                boolean lastChapter = textPageBasePresenter.getChapterIndex() >= readerManager.getBook().getTotalChapterCount();
                boolean bookComplete = readerManager.getBook().isBookComplete();
                // All four must hold: the tail-ad flag, an online book, the last chapter, and a
                // book not marked complete.
                if (hasTailPage && isOnline && lastChapter && !bookComplete) {
                    result = true;
                }
            }
        }
        return result;
    }
}
