/*
 * Placeholder page presenter. It forwards chapter id, page index, size and view type to
 * QRPagePresenter, but draws nothing and ignores touches and long presses. It reports zero word
 * metrics and returns null for footer, text page and invisible-height queries.
 */
package com.veltadex.reader.presentation.presenter;

import android.view.MotionEvent;
import android.view.View;

import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.core.QRPaintContext;
import com.veltadex.reader.model.QRTextPage;

public class QRFakePresenter extends QRPagePresenter{
    @Override
    public QRPagePresenter.FooterArea getFooterArea() {
        return null;
    }

    public QRFakePresenter() {
        super();
    }

    public QRFakePresenter(QRReaderManager manager) {
        super(manager);
    }

    @Override
    public void setChapterId(int chapterId) {
        super.setChapterId(chapterId);
    }

    @Override
    public void setPageIndex(int pageIndex) {
        super.setPageIndex(pageIndex);
    }

    /**
     * The value is forwarded as the width, whatever the parameter is called.
     */
    @Override
    public void setRealWidth(int realHeight) {
        super.setRealWidth(realHeight);
    }

    @Override
    public void setRealHeight(int realHeight) {
        super.setRealHeight(realHeight);
    }

    @Override
    public float getWordSpaceHeight() {
        return 0;
    }

    @Override
    public void setViewType(int viewType) {
        super.setViewType(viewType);
    }

    @Override
    public float getWordHeight() {
        return 0;
    }

    /**
     * Returns null rather than an array, so callers receive no heights.
     */
    @Override
    public float[] getInvisibleHeight(float Y, boolean isTouchDown) {
        return null;
    }

    @Override
    public boolean onLongPress(float clickX, float clickY) {
        return false;
    }

    @Override
    public void paint(QRPaintContext canvas) {
    }

    @Override
    public QRTextPage getTextPage() {
        return null;
    }

    /**
     * The argument is dropped, so getTextPage keeps returning null.
     */
    @Override
    public void setTextPage(QRTextPage textPage) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
