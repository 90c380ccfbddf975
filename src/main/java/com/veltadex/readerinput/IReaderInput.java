/*
 * Base for sources that page through a book using three text windows: the current one plus an
 * optional previous and an optional next. shiftBuff makes a given window current and clears the
 * neighbour slot it came from, so a prefetched window is taken only once. Reading, positioning and
 * boundary checks are left to subclasses. The defaults treat the book as one file that always
 * exists. getPercent turns a position into reading progress between 0 and 1.
 */
package com.veltadex.readerinput;

import com.veltadex.config.Log;
import com.veltadex.kernel.QTextPosition;

import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class IReaderInput extends ISource {

    protected RandomAccessFile mRAfile = null;

    IBookBuff curBuffer = null;
    IBookBuff lastBuffer = null;
    IBookBuff nextBuffer = null;
    protected volatile IBookBuff usingBuffer = null;
    
    /**
     * Clears the three window slots only; usingBuffer and mRAfile keep their values.
     */
    public void init(){
        curBuffer = null;
        lastBuffer = null;
        nextBuffer = null;
    }
    public IBookBuff getCurBuff() {
        return curBuffer;
    }

    public IBookBuff getLastBuff() {
        return lastBuffer;
    }
   
    public IBookBuff getNextBuff() {
        return nextBuffer;
    }
    
    /**
     * curBuffer becomes mBuff in both directions. The result only reports whether mBuff was, by
     * equals, the neighbour stored on that side, which is then dropped.
     */
    public boolean shiftBuff(boolean isNext, IBookBuff mBuff) {
        boolean isShift = false;
        if (isNext) {
            curBuffer = mBuff;
            if (nextBuffer != null && nextBuffer.equals(mBuff)) {
                nextBuffer = null;
                Log.e("shiftBuff","next shift");
                isShift = true;
            }
        } else {
            curBuffer = mBuff;
            if (lastBuffer != null && lastBuffer.equals(mBuff)) {
                lastBuffer = null;
                Log.e("shiftBuff","last shift");
                isShift = true;
            }
        }
        return isShift;
    }

    public void release(){
    }
    
    public void setFileLength(long len){
    }
    
    public boolean isJustRePaint(){
        return false;
    }
    
    public boolean isDataReady(){
        return curBuffer != null;
    }

    public abstract boolean clearTempBuff();

    public abstract boolean readNextBuff();

    public abstract boolean readLastBuff() throws IOException;

    public abstract boolean reReadBuffFromRightPage(QTextPosition pos);
    
    public abstract void preNextBuff();
    
    public abstract boolean readBuffWithPoint(QTextPosition pos, boolean bool) throws IOException;

    public abstract QTextPosition getCurPosition();

    
    public boolean readFromEnd() throws IOException{
        return false;
    }
    public abstract QTextPosition computeJumpPosition(double percent);
    
    public abstract long getBookLength(long bookLentgh);
    
    public abstract void getReadPoint(QTextPosition postion);
    
    public abstract boolean isFirst(IBookBuff buff);
    
    public abstract boolean isEnd(IBookBuff buff,int pageSend);
    
    public boolean isFirstBuff(IBookBuff buff){
        return buff.isFirstBuff();
     }
    
    public abstract boolean isEndBuffer(IBookBuff buff,int isPageSend);
    
    public abstract boolean isFullPage(IBookBuff buff);
    
    public boolean isEndPage(){
        return false;
    }
    
    public abstract String getText();
    
    public abstract boolean nextFileExist();
    
    public abstract boolean prevFileExist();
    
    public boolean currentFileExist(){
        return true;
    }
    
    public boolean validChapterId(int chapterIndex){
        return true;
    }
    
    public boolean checkExist(int chapterIndex){
        return true;
    }
    
    public int getListCount(){
        return 1;
    }
    
    public int getCurrentIndex(){
        return 1;
    }
    
    /**
     * With several files, the chapters before pos give (chapterIndex-1)/total, and the offset
     * inside the chapter adds a share of one chapter. For example, chapter 3 of 10 at offset 500
     * with bufferLength 1000 gives 0.2 + 500/10000 = 0.25. A single file uses
     * absoluteOffset/bufferLength, or 1.0 when the length is 0. The result is capped at 1.0, and a
     * null pos gives 0.
     */
    public static final double getPercent(QTextPosition pos, int fileTotalCount, long bufferLength){
        if (pos == null) {
            return 0.0;
        }
        double percent = 1.0f;
        if (fileTotalCount != 1) {
            percent = (double) (pos.getChapterIndex()-1) / (double) fileTotalCount;
            if(bufferLength != 0){
                percent += (double) pos.getChapterOffset() / (double) (fileTotalCount * bufferLength );
            }
        }else if(bufferLength == 0){
            percent = 1.0f;
        }else{
            percent  = (double) pos.getAbsoluteOffset() / (double) bufferLength;
        }
        if (percent > 1.0) {
            percent = 1.0f;
        }
        return percent;
    }
}
