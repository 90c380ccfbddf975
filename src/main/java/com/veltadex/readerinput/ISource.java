/*
 * Common contract for a book data source, covering readiness, length, copy, close and release,
 * with mCurBook holding the book it serves for subclasses to set.
 */
package com.veltadex.readerinput;

import com.veltadex.model.IBook;

public abstract class ISource {
    protected IBook mCurBook;

    public abstract boolean isDataReady();
    
    public abstract long getLength();
    
    public abstract ISource copy() throws Exception;
    
    public abstract boolean close() ;
    
    public abstract boolean isJustRePaint();
    
    public abstract void release();
    
    public IBook getCurBook(){
        return mCurBook;
    }
}
