/*
 * Holds a progress download request for one book. It leaves the commit method empty and the level
 * normal, and treats two such actions as equal when their book ids match.
 */
package com.veltadex.cloud.action;

public class CloudProgressDownLoadAction extends CloudSyncAction
{
    
    public CloudProgressDownLoadAction(long bookId, int chapterId,
            int sizeofChapter, long updatetime, int follow)
    {
        super(bookId, chapterId, sizeofChapter, updatetime, follow);
    }
    
    @Override
    public boolean equals(Object o)
    {
        boolean isEqual = true;
        
        if (this == o)
            return true;
        
        // A subclass instance also passes this check.
        if (o instanceof CloudProgressDownLoadAction)
        {
            if (mBookId != ((CloudSyncAction) o).getBookId())
            {
                isEqual = false;
            }
        }
        else
        {
            isEqual = false;
        }
        
        return isEqual;
    }
    
}
