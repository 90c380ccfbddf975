package com.veltadex.reader.view.container;

/**
 * Callbacks for page movement and chapter loading raised by ReaderPageContainer.
 */
public interface ReaderPageContainer$OnScrollStateChanged {

    void onPageChanged(int position);

    /**
     * Called during the backward reload; synchronously added pages are picked up.
     */
    void onPageLoading(ReaderPageContainer container);

    void onChapterEndReached(ReaderPageContainer container);

    void onPageEntered(ReaderPageContainer container, int position);

    void onPageLeft(ReaderPageContainer container, int position);
}
