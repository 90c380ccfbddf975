/*
 * A plain View whose drawing is supplied by a ReaderPayView: each onDraw asks it for a page
 * presenter, gets a page bitmap for that presenter from BitmapManagerImpl and hands the canvas and
 * bitmap back to it to draw. Measure and layout keep the default behavior and only log the sizes.
 */
package com.veltadex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.veltadex.config.Log;
import com.veltadex.reader.bitmap.BitmapManagerImpl;
import com.veltadex.reader.paint.presenter.QRPagePresenter;
import com.veltadex.reader.view.ReaderPayView;

public class PayPageTextView extends View {
    private ReaderPayView payPageView;

    public PayPageTextView(Context context) {
        super(context);
    }

    public PayPageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayPageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be called before the view first draws, since onDraw calls methods on this view without
     * a null check.
     */
    public void setPayPageView(ReaderPayView payPageView) {
        this.payPageView = payPageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.colorVerbose("PayPageTextView", String.format("Text view onMeasure[%d,%d]",
                getMeasuredWidth(), getMeasuredHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.colorVerbose("PayPageTextView", String.format("Text view onLayout[%d,%d,%d,%d]",
                left, top, right, bottom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.colorVerbose("PayPageTextView", "text view on draw");
        QRPagePresenter pagePresenter = payPageView.getPagePresenter();
        // With no presenter, or when no bitmap comes back, only the default View drawing appears.
        if (pagePresenter != null) {
            // The bitmap request is built from the pay view's head visibility, page height and
            // head layout parameters.
            Bitmap bmp = BitmapManagerImpl.getBitmap(pagePresenter, payPageView.shouldShowHead(),
                    payPageView.getPageHeight(), payPageView.createHeadLayoutParams());
            if (bmp != null) {
                payPageView.drawPageBitmap(canvas, bmp);
            }
        }
    }

}
