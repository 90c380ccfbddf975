/*
 * Carries the ids of several books for one "batdel" request at immediate level, so the single-book
 * fields get placeholders such as book id -1.
 */
package com.veltadex.cloud.action;

import java.util.List;

/**
 * 类功能： 批量删除书<br>
 * 
 */
public class CloudBatDelBookAction extends CloudSyncAction
{
    public final static String COMMIT_METHOD = "batdel";
    
    List<Long> mBookIds;
    
    public CloudBatDelBookAction(List<Long> bookIds)
    {
        super(-1, 1, 0, 0, 0);
        mSyncMethod = COMMIT_METHOD;
        // The list is stored as passed, so later changes made by the caller show through
        // getBookIds.
        mBookIds = bookIds;
        mLevel = LEVEL_IMMEDIATELY;
    }
    
    public List<Long> getBookIds()
    {
        return mBookIds;
    }
    
}
