/*
 * Presents an online book, kept as one text file per chapter, as a single reader input. Buffer
 * work is passed to one ReaderTxtFileInput for the open chapter, built by buildFileInput.
 * Chapter-level questions such as first, last, count and jump target go to the book's MulitFile
 * list. Positions passed in have their chapter offset copied into the absolute offset first, so
 * the chapter input treats them as offsets within its own file. While no chapter is open, buffer
 * queries answer as if the input were at both ends with no window.
 */
package com.veltadex.readerinput;

import com.veltadex.kernel.QTextPosition;
import com.veltadex.model.BookTxt;
import com.veltadex.model.IBook;
import com.veltadex.model.MulitFile;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ReaderOnlineInput extends IReaderInput {

    
    /**
     * Input for the open chapter; it is null before buildFileInput runs or after it was given a
     * null path.
     */
    private ReaderTxtFileInput mCurInput = null;
    
    private MulitFile mMulitFile = null;

    public ReaderOnlineInput(IBook book) {
        mCurBook = book;
        mMulitFile = mCurBook.getMulitFile();
    }

    /**
     * Closes the previous chapter input first. The new BookTxt copies the name, author, net id and
     * encoding from the online book and shares its MulitFile. The MulitFile index is set even for
     * a null path, which leaves mCurInput null.
     */
    public ReaderTxtFileInput buildFileInput(String path, int actualIndex) throws FileNotFoundException {
        if(mCurInput != null){
            mCurInput.close();
            mCurInput = null;
        }
        
        if(path == null){
            mCurInput = null;
        } else {
            IBook book = new BookTxt(mCurBook.getBookName(), path, mCurBook.getAuthor(),
                    4, "", mCurBook.getBookNetId());
            book.setEncodingStr(mCurBook.getEncodingStr());
            book.setReadType(1);
            book.setMulitFile(mCurBook.getMulitFile());
            mCurInput = new ReaderTxtFileInput(book);
        }
        
        mMulitFile.setIndex(actualIndex);
        
        return mCurInput;
    }

    /**
     * Reads on only while the chapter input is short of its last window. Moving into the next
     * chapter is not done here, and at the last window it returns false.
     */
    @Override
    public boolean readNextBuff() {
        boolean bool = false;
        if(mCurInput == null)
            return bool;
        if(!mCurInput.isEndBuffer(mCurInput.getCurBuff(), 0)){
            bool = mCurInput.readNextBuff();
        }
        
        return bool;
    }
    
    @Override
    public boolean readLastBuff() throws IOException {
        boolean is = false;
        if (mCurInput != null ) {
            if (!mCurInput.isFirstBuff(mCurInput.getCurBuff())) {
                is = mCurInput.readLastBuff();
            }
        }
        return is;
    }
    
    public void preNextBuff(){
        if(mCurInput != null && !mCurInput.isEndBuffer(mCurInput.getCurBuff(), 0)){
            mCurInput.preNextBuff();
        }
    }
    
    @Override
    public boolean reReadBuffFromRightPage(QTextPosition pos){
        boolean bool = false;
        if(mCurInput == null){
            return bool;
        }else{
            // Writes into the caller's pos object, so its absolute offset stays changed after the
            // call.
            pos.setAbsoluteOffset(pos.getChapterOffset());
            bool = mCurInput.reReadBuffFromRightPage(pos);
            return bool;
        }
    }
    
    /**
     * Serves only positions in the currently open chapter; for any other chapter it returns false
     * without reading.
     */
    @Override
    public boolean readBuffWithPoint(QTextPosition pos, boolean isNeedcheck) {
        boolean bool = false;
        if(pos.getChapterIndex() == mCurBook.getCurIndex() && mCurInput != null){
            pos.setAbsoluteOffset(pos.getChapterOffset());
            bool = mCurInput.readBuffWithPoint(pos, isNeedcheck);
            return bool;
        }
        return bool;
    }

    @Override
    public long getLength() {
        if (mCurBook == null)
            return 0;
        int index = mCurBook.getCurIndex();
        // Chapter length is looked up one below the book's current index, matching the
        // (chapterIndex-1) counting in getPercent.
        return mMulitFile.getFileLength(index - 1);
    }
    @Override
    public String getText(){
        return mCurInput == null?"":mCurInput.getText();
    }
    @Override
    public boolean isFirstBuff(IBookBuff buff){
        return mCurInput == null? true:mCurInput.isFirstBuff(buff);
    }
    
    @Override
    public boolean isEndBuffer(IBookBuff buff,int isPageSend){
        return mCurInput == null? true:mCurInput.isEndBuffer(buff,isPageSend);
    }
    
    @Override
    public boolean isFullPage(IBookBuff buff){
        return mCurInput ==null? false:mCurInput.isFullPage(buff);
    }
    
    @Override
    public boolean clearTempBuff(){
        return mCurInput == null? false : mCurInput.clearTempBuff();
    }
    
    @Override
    public boolean close() {
        return mCurInput ==null? true:mCurInput.close();
    }

    @Override
    public IBook getCurBook() {
        return mCurBook;
    }
    
    @Override
    public IBookBuff getCurBuff(){
        return mCurInput == null? null:mCurInput.getCurBuff();
    }
    @Override
    public IBookBuff getNextBuff(){
        return mCurInput == null? null:mCurInput.getNextBuff();
    }
    
    @Override
    public IBookBuff getLastBuff(){
        return mCurInput == null? null:mCurInput.getLastBuff();
    }
    
    @Override
    public void getReadPoint(QTextPosition postion){
        // Sets postion to the start of the current chapter only when no chapter is open; otherwise
        // postion is left as it was.
        if(mCurInput == null){
            postion.setRelativeOffset(mCurBook.getCurIndex(), 0);
        }
    }

    /**
     * Returns this same object, so the copy shares the open chapter input and its windows.
     */
    public ISource copy() throws Exception {
        return this;
    }

    public synchronized boolean readFromEnd() throws IOException{
        boolean is = false;
        if(mCurInput != null){
            is = mCurInput.readFromEnd();
        }
        return is;
    }

    /**
     * Maps progress to a chapter number with offset 0. For example, with 40 chapters, 0.5 gives
     * (int)20.0 + 1 = 21, and exactly 1.0 gives 40 rather than 41.
     */
    @Override
    public QTextPosition computeJumpPosition(double percent) {
        int index;
        if(percent == 1.0){
            index = mMulitFile.getListCount();
        }else{
            index = (int) (mMulitFile.getListCount()* percent) + 1;
        }
        
        QTextPosition pos = new QTextPosition();
        pos.setRelativeOffset(index, 0);
        return pos;
    }

    @Override
    public long getBookLength(long bufferlength) {
        // Falls back to the chapter count when MulitFile reports no total length, so the result is
        // not 0 while the list holds chapters.
        long length =  mMulitFile.getTotalLength(bufferlength);
        if(length == 0){
            length = mMulitFile.getListCount();
        }
        return length;
    }
    
    @Override
    public boolean isFirst(IBookBuff buff){
        // The book's start needs the first chapter and, once a chapter is open, also its first
        // window; isEnd mirrors this for the last chapter.
        return mCurInput ==null ? mMulitFile.isFirstFile() : isFirstBuff(buff) && mMulitFile.isFirstFile();
    }
    
    @Override
    public boolean isEnd(IBookBuff buff,int isPageSend){
        return mCurInput ==null ? mMulitFile.isLastFile() : isEndBuffer(buff,isPageSend) && mMulitFile.isLastFile();
    }
    
    @Override
    public boolean isEndPage(){
        return mCurBook.getCurIndex() > mCurBook.getFileCount();
    }
    
    @Override
    public boolean nextFileExist(){
        return mMulitFile.nextFileExist();
    }
    
    @Override
    public boolean prevFileExist(){
        return mMulitFile.prevFileExist();
    }
    
    @Override
    public boolean isDataReady(){
        return mCurInput !=null && this.mCurInput.isDataReady();
    }
    
    @Override
    public QTextPosition getCurPosition(){
        QTextPosition pos = new QTextPosition();
        if(mCurInput == null){
            pos.setRelativeOffset(mCurBook.getCurIndex(), 0);
        }else{
            // Uses getCurBuff().mStartPos, so an open chapter input must already hold a current
            // window.
            pos.setRelativeOffset(mCurBook.getCurIndex(), getCurBuff().mStartPos);
        }
        return pos;
    }
    
    public boolean currentFileExist(){
        return this.mMulitFile.currentFileExist();
    }
    
    public boolean validChapterId(int chapterId){
        return mMulitFile.validChapterId(chapterId);
    }
    
    public boolean checkExist(int chapterIndex){
        return mMulitFile.checkExist(chapterIndex);
    }
    
    public int getListCount(){
       return mMulitFile.getListCount();
    }
    
    public int getCurrentIndex(){
        return mCurBook.getCurIndex();
     }
    
    /**
     * Adopts the window's parent input as the open chapter before shifting, so moving onto a
     * window read from another chapter switches chapters. That parent must be a
     * ReaderTxtFileInput. Nothing happens while no input is open.
     */
    public boolean shiftBuff(boolean isNext, IBookBuff mBuff){
        boolean bool = false;
        if(mCurInput !=null){
            mCurInput = (ReaderTxtFileInput)mBuff.mParentInput;
            bool = mCurInput.shiftBuff(isNext, mBuff);
        }
        return bool;
    }
}
