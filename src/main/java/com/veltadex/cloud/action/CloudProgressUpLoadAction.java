/*
 * Holds a reading-progress upload for one book under the "update" method, keeping the base class's
 * normal queue level.
 */
package com.veltadex.cloud.action;

public class CloudProgressUpLoadAction extends CloudSyncAction
{
    public final static String COMMIN_METHOD = "update";
    
    public CloudProgressUpLoadAction(long bookId, int chapterId,
            int sizeofChapter, long updatetime, int follow)
    {
        super(bookId, chapterId, sizeofChapter, updatetime, follow);
        mSyncMethod = COMMIN_METHOD;
    }
    
}
