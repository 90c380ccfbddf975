/*
 * Concrete presenter for a text reading page. Every colour and the text style factory come from
 * the ViewConfig fetched from the manager once, in the constructor. Margins are read from
 * dimension resources on each call: the horizontal margins are zero on pay pages, and the vertical
 * margins are zero unless the manager is in slide mode. Touch and long-press are left unconsumed,
 * and no footer is supplied.
 */
package com.veltadex.reader.presentation.presenter;

import android.view.MotionEvent;
import android.view.View;

import com.veltadex.R;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.config.ViewConfig;
import com.veltadex.reader.core.QRPaintContext;
import com.veltadex.reader.style.QRTextStyleFactory;

/**
 * 文本阅读页面的presenter
 */
@SuppressWarnings("unused")
public class QRTextPagePresenter extends QRTextPageBasePresenter {
    /**
     * Captured once in the constructor; every colour and style query afterwards goes to this same
     * instance.
     */
    private ViewConfig mViewConfig;

    public QRTextPagePresenter(QRReaderManager manager) {
        super(manager);
        mViewConfig = manager.getViewConfig();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed by this page; onLongPress does the same.
        return false;
    }

    @Override
    public boolean onLongPress(float x, float y) {
        return false;
    }

    public void onMoveAfterLongPress(float x, float y) {
    }

    @Override
    public int getLeftMargin() {
        // getDimensionPixelOffset truncates the resource to whole pixels; pay pages get 0 so their
        // content spans the full width.
        return mViewType == TYPE_PAY ? 0 : getContext().getResources().getDimensionPixelOffset(R.dimen.common_dp_20);
    }

    @Override
    public int getRightMargin() {
        return mViewType == TYPE_PAY ? 0 : getContext().getResources().getDimensionPixelOffset(R.dimen.common_dp_20);
    }

    @Override
    public int getTopMargin() {
        // The top margin is the resource value cast to int, which also truncates. It is zero
        // unless the manager reports slide mode, and getBottomMargin follows the same rule.
        return !mManager.isSlideMode() ? 0 : (int) mManager.getContext().getResources().getDimension(R.dimen.common_dp_40);
    }

    @Override
    public int getBottomMargin() {
        return !mManager.isSlideMode() ? 0 : (int) mManager.getContext().getResources().getDimension(R.dimen.common_dp_40);
    }

    @Override
    public int getBackgroundColor() {
        return mViewConfig.getBackgroundColor();
    }

    @Override
    public int getSelectionBackgroundColor() {
        return mViewConfig.getSelectionBackgroundColor();
    }

    @Override
    public int getSelectionCursorColor() {
        return mViewConfig.getSelectionCursorColor();
    }

    @Override
    public int getTailTextColor() {
        return mViewConfig.getTailTextColor();
    }

    @Override
    public FooterArea getFooterArea() {
        // Null means this page has no footer area, so callers must handle a null result.
        return null;
    }

    @Override
    public int getTextColor() {
        return mViewConfig.getTextColor();
    }

    @Override
    public QRTextStyleFactory getTextStyleFactory() {
        return mViewConfig.getTextStyleFactory();
    }

    /**
     * Footer base whose line info defaults to null and whose height defaults to 0; FooterStyle
     * adds a paint method that draws nothing.
     */
    private abstract class Footer implements FooterArea {
        public String buildLineInfo() {
            return null;
        }

        @Override
        public int getHeight() {
            return 0;
        }
    }

    private class FooterStyle extends Footer {

        @Override
        public void paintFooter(QRPaintContext context) {
        }
    }
}
