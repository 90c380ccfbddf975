/*
 * File entry for one downloaded chapter of an online book, carrying its OnlineChapter.
 */
package com.veltadex.readerinput;

import com.veltadex.model.Chapter;
import com.veltadex.online.OnlineChapter;

public class OnlineBookFile extends SingleBookFile {
    private static final long serialVersionUID = 1L;

    private OnlineChapter mChapter = null;

    public OnlineBookFile(String path, OnlineChapter chap, int index) {
        super(path, index);
        this.setChapter(chap);
    }

    public void setChapter(OnlineChapter chap) {
        mChapter = chap;
    }

    public void setFileLength(long len) {
        mFileLength = len;
    }
    
    /**
     * A positive defaultLength is stored and returned as is. Otherwise the length is read again
     * through reInitFileLength and mFileLength is returned.
     */
    public long getFileLength(long defaultLength) {
        if (defaultLength > 0) {
            mFileDefaultLength = defaultLength;
            return mFileDefaultLength;
        }
        else {
            reInitFileLength();
            return mFileLength;
        }
    }
    
    public Chapter getChapter() {
        return mChapter;
    }
}
