package com.veltadex.reader.container;


/**
 * The values skip 4 and 5. Receivers can get chapter -1 and page 0 when the reported position lies
 * outside the adapter's list.
 */
public interface ReaderPageAdapter$QureyCurrentInfo {
    int TYPE_SCROLL_TOP = 0;
    int TYPE_SCROLL_BOTTOM = 1;
    int TYPE_NO_MORE_AHEAD = 2;
    int TYPE_NO_MORE_BEHIND = 3;
    int TYPE_SCROLL_END = 6;
    //vertical scroll page
    int TYPE_PAGE_SELECTED = 7;

    /**
     * Called by the page adapter when the current page changes.
     *
     * @param chapter      The chapterId of current page may belongs to
     * @param pageInChapter The pageIndex in this chapter, begin with 1.
     * @param isChapterHead True if the current page is the first page in this chapter
     * @param isChapterTail True if the current page is the last page in this chapter
     * @param stateFlag    The kind of change, one of the TYPE_ constants
     */
    void onCurrentPageChanged(int chapter, int pageInChapter,
                              boolean isChapterHead, boolean isChapterTail, int stateFlag);
}
