package com.veltadex.readerpage;

import android.view.View;

/**
 * Interface used to create a view
 *
 */
public interface ReaderPageSwither$ViewFactory {
    /**
     * Create the view
     * @return View
     */
    View createView(ReaderPageSwither readerpage, int width, int height);
}
