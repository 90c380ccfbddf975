/*
 * Builds the reader's pay page. Construction picks one of two layouts from the special mode and
 * the effective style, adds it at full size, links the pay text view back to this view, and
 * creates a PayPageCtrlPanel only when the context is an IReaderPage. Most public methods forward
 * to that panel and do nothing when it was not created. onPagePresenterSet rebuilds the content if
 * the children were removed, then hands the presenter and its reader manager to the panel. Layout
 * placement depends on whether the reader page is in slide mode.
 */
package com.veltadex.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veltadex.IReaderPage;
import com.veltadex.config.Log;
import com.veltadex.dtask.service.UC;
import com.veltadex.reader.controller.PayPageCtrlPanel;
import com.veltadex.reader.model.ReadOnlineResult;
import com.veltadex.view.PayPageTextView;

public class ReaderPayView extends ReaderBaseView {
    /**
     * Null when the context is not an IReaderPage; removeBadgeView calls it unchecked, so that
     * method needs the panel to exist.
     */
    private PayPageCtrlPanel ctrlPanel; // 视图模块控制器
    private LinearLayout contentView;
    private PayPageTextView payTextView;

    public ReaderPayView(Context context) {
        super(context);
        ensureBadgeView();
    }

    public ReaderPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ensureBadgeView();
    }

    public ReaderPayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ensureBadgeView();
    }

    /**
     * Runs from every constructor, and again from onPagePresenterSet when the view has no
     * children; each run adds a freshly inflated content view and replaces all three fields.
     */
    public void ensureBadgeView() {
        Log.e("ReaderBaseView", "PayPageView init");
        // A ViewGroup skips its own drawing by default; clearing this flag lets this view's draw
        // path run.
        setWillNotDraw(false);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        boolean slidePay = ReadOnlineResult.isSpecialMode();
        int effectiveStyle = UC.getEffectiveStyle();
        boolean isSlideDark = effectiveStyle == 1;

        // The dark layout is used only when special mode is on and the style is 1; every other
        // combination gets the other layout.
        int layoutId = (slidePay && isSlideDark) ? 2097348670 :
                2097348669;

        // 传给控制面板的类型：非特殊模式为 0，否则按样式取 1 或 2
        int type = 0;
        // In special mode, any style other than 1 (for example 0 or 2) maps to type 2.
        if (slidePay) {
            type = isSlideDark ? 1
                    : 2;
        }

        // Inflated without a parent so that the RelativeLayout params built below decide its size
        // and position.
        contentView = (LinearLayout) inflater.inflate(layoutId, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(contentView, params);

        payTextView = (PayPageTextView)contentView.findViewById(2097611018);
        payTextView.setPayPageView(this);

        Context context = getContext();
        if (context instanceof IReaderPage) {
            ctrlPanel = new PayPageCtrlPanel((IReaderPage) context, contentView.findViewById(2097611019), type);
        } else {
            Log.error("ReaderBaseView","Not in reader page.");
        }
    }

    public void showMessage(String message) {
        if (ctrlPanel != null) {
            ctrlPanel.showLoading(message);
        }
    }

    public void createHeadView() {
        if (ctrlPanel != null) {
            ctrlPanel.hideLoading();
        }
    }

    /**
     * True shows the empty-price state; false shows the free hint.
     */
    public void setPanelShown(boolean isShownEmpty) {
        if (ctrlPanel != null) {
            if (isShownEmpty) {
                ctrlPanel.onShowPriceEmpty();
            } else {
                ctrlPanel.onShowFreeHint();
            }
        }
    }

    @Override
    public void onReset() {
        if (ctrlPanel != null) {
            ctrlPanel.onPayPageStatusChanged();
        }
    }

    public void bindResult(ReadOnlineResult results) {
        if (ctrlPanel != null) {
            ctrlPanel.updateResult(results);
        }
    }

    public void setPageStatus(int statusCode) {
        if (ctrlPanel != null) {
            ctrlPanel.refreshPriceTexts(statusCode);
        }
    }

    @Override
    public void onPageChanged(int type) {
        if (ctrlPanel != null) {
            ctrlPanel.applyStyle(type);
        }

        // The text view is redrawn even when there is no panel, so it picks up the new style
        // either way.
        payTextView.invalidate();
    }

    @Override
    protected void onPagePresenterSet() {
        // Zero children means the content was removed, so it is rebuilt before the presenter is
        // wired in.
        if (getChildCount() == 0) {
            ensureBadgeView();
        }

        if (ctrlPanel != null) {
            ctrlPanel.setReaderManager(pagePresenter.getReaderManager());
            ctrlPanel.setPagePresenter(pagePresenter);
        }

        payTextView.setPayPageView(this);
    }

    public void removeBadgeView() {
        ctrlPanel.onPageUpdated();
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (ctrlPanel != null) {
            ctrlPanel.applyViewStyle();
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // contentView is measured with the parent's specs first, so its measured size is ready for
        // onLayout.
        measureChild(contentView, widthSpec, heightSpec);
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // With l=10 and t=50: in slide mode the content spans x 0..its own width, starting at
        // y=50; in the other cases it spans x 10..this view's width+10, starting at y=0.
        Context context = getContext();
        if (!(context instanceof IReaderPage)) {
            Log.error("ReaderBaseView","Not reader page context.");
            if (contentView != null) {
                contentView.layout(l, 0, getMeasuredWidth() + l, contentView.getMeasuredHeight());
            }
        } else if (((IReaderPage) context).isSlideMode()) {
            contentView.layout(0, t, contentView.getMeasuredWidth(), contentView.getMeasuredHeight() + t);
            super.onLayout(changed, l, t, r, b);
        } else {
            contentView.layout(l, 0, getMeasuredWidth() + l, contentView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When a child consumes ACTION_DOWN, the parent is told not to intercept the rest of that
        // gesture.
        boolean dispatch = super.dispatchTouchEvent(event);
        if (dispatch) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ViewParent parent = getParent();
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return dispatch;
    }

    /**
     * Bitmap config requested for the page bitmap.
     */
    public Bitmap.Config createHeadLayoutParams() {
        return Bitmap.Config.ALPHA_8;
    }

    /**
     * Returns readerManager's page width, so readerManager must already be set.
     */
    public int shouldShowHead() {
        return readerManager.getPageWidth();
    }

    public int getPageHeight() {
        return readerManager.getPageHeight();
    }

    /**
     * The filter is compared by reference and reassigned only when the instance changed; the
     * bitmap is drawn at the origin.
     */
    public void drawPageBitmap(Canvas canvas, Bitmap newHeadBitmap) {
        if (readerManager != null) {
            ColorMatrixColorFilter colorFilter = readerManager.getColorFilterConfig()
                    .getColorFilter();
            if (paint.getColorFilter() != colorFilter) {
                paint.setColorFilter(colorFilter);
            }
        }

        canvas.drawBitmap(newHeadBitmap, 0, 0, paint);
    }
}
