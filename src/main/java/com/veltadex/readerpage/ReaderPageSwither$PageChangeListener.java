/*
 * Callbacks for reader page state changes: title, page number, progress percentage, whether
 * turning is enabled, and color.
 */
package com.veltadex.readerpage;

public interface ReaderPageSwither$PageChangeListener {
    public void onTitleChanged(String title);
    public void onPageNumberChanged( int pageNum);
    public void onProgressChanged( double percent);
    public void onTurnEnabledChanged( boolean enabled);
    public void onColorChanged( int color);
}
