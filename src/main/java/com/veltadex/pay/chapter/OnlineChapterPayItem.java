/*
 * Wraps one online chapter for the payment list. It tracks whether the chapter has been purchased
 * and whether its cached file exists on disk. needsPayment combines the chapter's free flag with
 * the purchased flag. Two items are equal when they have the same book ID and chapter ID, and
 * hashCode uses only those fields.
 */
package com.veltadex.pay.chapter;

import com.veltadex.online.OnlineChapter;
import com.veltadex.online.OnlineTagHandle;

import java.io.File;

/**
 * Description: 包装一下章节
 * </p>
 */
public class OnlineChapterPayItem
{
    private OnlineChapter chapter;

    private File cacheFile ;

    private boolean purchased ;

    public OnlineChapterPayItem( OnlineChapter chapter )
    {
        this.chapter = chapter ;
        // The path is built from the book ID, book name, chapter ID and chapter name. If it is
        // null, there is no cache file and isDownloaded stays false.
        String path = OnlineTagHandle.getChapterFilePath( chapter.getBookId() + "" , chapter.getBookName() , chapter.getChapterId()
                , chapter.getChapterName() );
        if( path != null )
        {
            // The cached file is the returned path with ".qrt" appended.
            this.cacheFile = new File( path + ".qrt" ) ;
        }
    }

    public String getChapterName()
    {
        return chapter.getChapterName();
    }

    public float getPrice()
    {
        return chapter.getPrice();
    }

    public int getChapterId()
    {
        return chapter.getChapterId();
    }

    public boolean isPurchased()
    {
        return purchased;
    }

    public void setPurchased( boolean purchased )
    {
        this.purchased = purchased;
    }

    /**
     * 是否需要付款
     */
    public boolean needsPayment()
    {
        // A free chapter never needs payment, whatever the purchased flag says.
        return !chapter.getBooleanIsFree() && !purchased;
    }

    /**
     * 是否已经下载过
     */
    public boolean isDownloaded()
    {
        return cacheFile != null ? cacheFile.exists() : false ;
    }

    public OnlineChapter getChapter()
    {
        return chapter;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31 ;
        int result = 1 ;
        long bookId = chapter.getBookId() ;
        int base = ( int ) ( bookId ^ ( bookId ) ) ;
        result = prime * result + base ;
        // Equal items share book ID and chapter ID, so they always produce the same hash.
        result = prime * result + ( int ) ( chapter.getChapterId() ^ bookId ) ;
        return result ;
    }

    @Override
    public boolean equals( Object obj )
    {
        if ( this == obj )
            return true ;
        // instanceof also rejects null.
        if ( !( obj instanceof OnlineChapterPayItem ) )
            return false ;
        OnlineChapterPayItem another = ( OnlineChapterPayItem ) obj ;

        long bookId = this.chapter.getBookId() ;
        int chapterId = this.chapter.getChapterId() ;

        // The purchased flag and the cache file play no part in equality.
        if ( bookId != another.chapter.getBookId() )
        {
            return false ;
        }
        if ( chapterId != another.chapter.getChapterId() )
        {
            return false ;
        }

        return true ;
    }
}
