/*
 * Text-file window of a book that holds BUFF_SIZE raw bytes and maps the first line of a page back
 * to a byte offset in the file. It reads the line tables that IBookBuff fills. A clone shares the
 * same byte array and text objects with the original rather than copying them.
 */
package com.veltadex.readerinput;

import com.veltadex.config.Log;
import com.veltadex.kernel.QTextPosition;

import java.io.UnsupportedEncodingException;

public class BookTxtBuff extends IBookBuff {
    public BookTxtBuff() {
        mBuff = new byte[BUFF_SIZE];
    }

    /**
     * True once the window reaches the file's last byte. For example, with mStartPos 0, mSize 100
     * and fileLength 101, the check 100 >= 100 holds.
     */
    public boolean isEndBuff(long fileLength) {
        return mStartPos + mSize >= fileLength - 1;
    }

    public BookTxtBuff clone() {
        BookTxtBuff one = new BookTxtBuff();
        one.mBuff = mBuff;
        one.mSize = mSize;
        one.mStartPos = mStartPos;
        one.mText = mText;
        one.mNewLineStart = mNewLineStart;
        one.chapterIndex = chapterIndex;
        one.mParentInput = mParentInput;
        return one;
    }

    /**
     * Always keeps at least one line: it returns 1 after dropping the last line and 0 when one
     * line or none remain, which ends the loop in removeLastPage.
     */
    public int removeLastLine() {
        boolean bl = true;

        if (getSize() > 1) {
            getLines().remove(getSize() - 1);
        } else {
            bl = false;
        }

        return bl ? 1 : 0;
    }

    public void addRemoveList(IReaderInput mInput, boolean bool, int isPageSend) {
        return;
    }
    
    /**
     * Row [0] of mLinesNum is a line's start char in mText. Paging from the bottom offsets
     * pageBeginlineNum by startLine. If that row is out of range, the catch falls back to the row
     * at startLine. The chars before the chosen line are then encoded in EncodingStr and their
     * byte count is added to mStartPos, so the result is a file offset. An unknown encoding yields
     * mStartPos.
     */
    @Override
    public QTextPosition getCurPosInFile(int startLine, IReaderInput mInput,int showIndex, boolean isfrombottom, int pageBeginlineNum, String EncodingStr) {
        QTextPosition position = new QTextPosition();
        int startpos = 0;
        try {
            if(mLinesNum.size() > 0){
                if(isfrombottom == true){
                    startpos = (int)mLinesNum.get(startLine + pageBeginlineNum)[0]; 
                }else{
                    startpos = (int)mLinesNum.get(pageBeginlineNum)[0]; 
                }
                 
            }
        } catch (Exception e) {
            startpos = (int)mLinesNum.get(startLine)[0]; 
        }
        String textBeforeStart = mText.substring(0, startpos);
        long pos = 0;
        try {
            pos = textBeforeStart.getBytes(EncodingStr).length + mStartPos;
            position.setAbsoluteOffset(pos);
        } catch (UnsupportedEncodingException e) {
            Log.e("removeFootRest:" ,e.toString() );
            position.setAbsoluteOffset(mStartPos);
        }
        return position;
    }

}
