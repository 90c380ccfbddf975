/*
 * Callbacks through which a page view reports progress, page label, color, chapter and footer
 * visibility to listeners.
 */
package com.veltadex.readerpage;

public interface PageChangeListener {
    abstract public void PageChange(double d);

    abstract public void PageChangeByPage(String s);

    abstract public void PageColorChange(int color);

    abstract public void PageChangeChapter(int chapterId);

    abstract public void PageFooterVisible(boolean visible);
}
