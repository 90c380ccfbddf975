/*
 * Builds ReaderTextPageView instances for a ReaderPageSwither. Each view shares the switcher's
 * paint context and the factory's plugin, book core and UI window. createView sizes the view,
 * falling back on the window dimensions when either requested one is zero. It then overrides the
 * padding that the view set in its constructor.
 */
package com.veltadex.readerpage;

import android.content.Context;
import android.view.View;

import com.veltadex.Constant;
import com.veltadex.kernel.QBookCore;
import com.veltadex.pluginterface.ReaderPluginBase;

public class ReaderViewFactory implements ReaderPageSwither.ViewFactory {
    private static final int BASE_PADDING = 14;
    private static final int EXTRA_PADDING = 20;
    private Context context;
    private ReaderPluginBase plugin;
    private IReaderUIWindow uiWindow;
    private QBookCore bookCore;

    public ReaderViewFactory(Context context, ReaderPluginBase plugin, QBookCore bookCore, IReaderUIWindow uiWindow) {
        this.context = context;
        this.plugin = plugin;
        this.uiWindow = uiWindow;
        this.bookCore = bookCore;
    }

    /**
     * When either size is 0, the first argument takes the window height and the second takes the
     * window width before setSize. Left, top and right padding are 14 plus Constant.sChapterId,
     * for example 20 when that is 6. The bottom padding is Constant.sReadProgressFlag.
     */
    @Override
    public View createView(ReaderPageSwither readerPageSwither, int i, int i2) {
        ReaderTextPageView readerTextPageView = new ReaderTextPageView(this.context, this.plugin, readerPageSwither.getPaintContext(), this.bookCore);
        readerTextPageView.setUIWindow(this.uiWindow);
        if (i == 0 || i2 == 0) {
            i = this.uiWindow.getWindowHeight();
            i2 = this.uiWindow.getWindowWidth();
        }
        readerTextPageView.setSize(i, i2);
        int paddingPixel = BASE_PADDING + Constant.sChapterId;
        readerTextPageView.setPadding(paddingPixel, paddingPixel, paddingPixel, Constant.sReadProgressFlag);
        return readerTextPageView;
    }
}
