/*
 * Builds the sync action for adding a book to the shelf, fixed to the "add" commit method and the
 * immediate level, and carries the algorithm and slot ids reported with it.
 */
package com.veltadex.cloud.action;

public class CloudAddBookAction extends CloudSyncAction
{
    public final static String COMMIN_METHOD = "add";

    /** 推荐算法和推荐位，随加书请求上报 */
    public String algId = "";
    public String itemId = "";
    
    public CloudAddBookAction(long bookId, int chapterId, int sizeofChapter, long updatetime, int follow)
    {
        super(bookId, chapterId, sizeofChapter, updatetime, follow);
        mSyncMethod = COMMIN_METHOD;
        mLevel = LEVEL_IMMEDIATELY;
    }
    
}
