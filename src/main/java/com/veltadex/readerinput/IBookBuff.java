/*
 * Base for a decoded window of a book file: mSize valid bytes read from file offset mStartPos,
 * their text in mText, and the layout that LineBreaker builds from that text. rebuild clears the
 * line, position and page lists before breaking the text again, so the lists describe the current
 * mText. Line i of mLines is read together with row i of mLinesNum, where [0] is the line's start
 * char, [1] is used as a cut point in mText and [2] is a scale. setLinePos turns the start chars
 * into file byte offsets. removeFootRest trims a trailing page from the window and shrinks mSize
 * to match.
 */
package com.veltadex.readerinput;

import android.text.TextPaint;
import android.text.TextUtils;

import com.veltadex.config.Log;
import com.veltadex.kernel.QTextLine;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.kernel.VisualPage;
import com.veltadex.readerpage.LineBreaker;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public abstract class IBookBuff {
    public byte[] mBuff;
    public int mSize;
    public String mText = "";
    public long mStartPos;
    public boolean mNewLineStart;
    public boolean hasFormat = false;
    
    public List<VisualPage> mPageList = new ArrayList<VisualPage>();
    
    public IReaderInput mParentInput;

    public int chapterIndex;
    
    public int pageNum;
    
    /**
     * Default window size used by subclass constructors. It is not final, so changing it affects
     * only buffers created afterwards.
     */
    public static int BUFF_SIZE = 8 * 1024;
    
    public int borrowHowManyChars = 0;

    
    /**
     * Only the array is replaced; mSize and mStartPos keep their old values.
     */
    public void reSizeBuff(int buffsize) {
        mBuff = new byte[buffsize];
    }

    public abstract IBookBuff clone();

    private ArrayList<QTextLine> mLines = new ArrayList<QTextLine>();
    
    public ArrayList<float[]> mLinesNum = new ArrayList<float[]>();
    
    public ArrayList<float[]> mLineXY = new ArrayList<float[]>();
    
    public ArrayList<long[]> mLineTextPos = new ArrayList<long[]>();
    

    public boolean isFirstBuff() {
        return mStartPos == 0;
    }

    public abstract int removeLastLine();

    public String getLine(int index) {
        return mLines.get(index).getLineText();
    }
    
    public List<QTextLine> getLines(){
        return mLines;
    }
    
    public float getScale(int index) {
        return mLinesNum.get(index)[2];
    }
    
    public float[] getLineXY(int index){
        return mLineXY.get(index);
    }
    
    public int getSize() {
        return mLines.size();
    }

    public void append(String newcontent) {
        if (mText != null) {
            mText = mText + newcontent;
        }
    }

    /**
     * Returns the first howMany chars and keeps the rest in mText. When mText is empty or shorter
     * than howMany, it returns null and leaves mText unchanged.
     */
    public String removeCharsFromStart(int howMany) {
        String content = null;
        if(!TextUtils.isEmpty(mText) && howMany <= mText.length()){
            content = mText.substring(0, howMany);
            mText = mText.substring(howMany);
        }
        
        return content;
    }
    
    /**
     * The four lists are cleared first so that only the layout from this LineBreaker.breakText
     * call remains in them.
     */
    public void rebuild(int renderW, int renderH, TextPaint newPaint, float real_paint){
        mLinesNum.clear();
        mLineXY.clear();
        getLines().clear();
        this.mPageList.clear();
        LineBreaker.breakText(this, renderW , renderH, newPaint, real_paint);
    }

    // Drops the last visual page with its lines; returns the page's line count, or 0 if nothing was dropped.
    private int removeLastPage(int total_pageCount ) {
        int length = 0;
        int lastindex = mPageList.size();
        if (lastindex >1) {
            VisualPage  pagetmp= mPageList.remove(lastindex - 1);
            int start = pagetmp.getStartLine();
            int end = pagetmp.getEndLine();
            length = end - start + 1;
            int needRemove = length;
            while(needRemove-- >0 && removeLastLine()>=1){
                
            }
        }
        return length;
    }

    /**
     * removeLastLine does not trim mLinesNum, so its size still counts the dropped lines. For
     * example, with 20 rows and 5 removed, the [1] value of row 14 ends the kept text.
     */
    private String getFootRemovedString(int removeLines) {
        int pos = (int) mLinesNum.get(mLinesNum.size() - removeLines -1 )[1];
        return mText.substring(0, pos);
    }

    /**
     * Returns the new mSize, which is the byte length of the kept text in EncodingStr after the
     * last page is dropped. If no page was dropped, it returns the old mSize, and if encoding
     * throws, it returns 0.
     */
    public int removeFootRest(String EncodingStr) {
        int real_length = 0;
        int Length = removeLastPage(pageNum);
        if(Length!=0){
            String keptText = getFootRemovedString(Length);
            try {
                real_length = keptText.getBytes(EncodingStr).length;
                this.mSize = real_length;
                this.mText = keptText;
            } catch (UnsupportedEncodingException e) {
                Log.e("removeFootRest:" ,e.toString() );
            }catch (Exception e) {
                Log.e("removeFootRest:" ,e.toString() );
            }
        }else{
            real_length = this.mSize;
        }
        
        return real_length;
    }
    
    public abstract void addRemoveList(IReaderInput mInput,boolean bool, int pageSend);
    
    public abstract QTextPosition getCurPosInFile(int startLine, IReaderInput mInput,int showIndex, boolean isfrombottom, int pageBeginlineNum, String EncodingStr);

    /**
     * Joins lines from startLine to the end, removing spaces and turning tabs into spaces, and
     * caps the result at type chars. For example, with type 10 and lines "abcdef" and "ghijk", the
     * second line adds only 4 chars, giving "abcdefghij".
     */
    public String getCurLineShow(int startLine,int type){
        int lineCount = getSize() - startLine;
        String temp;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lineCount; i++) {
            temp = getLine(startLine + i).replaceAll(" ", "").replaceAll("\t", " ");
            if(sb.toString().length()+temp.length()>= type){
                int value = type-sb.toString().length();
                sb.append(temp.substring(0,value));
                break;
          }
          sb.append(temp);
        }
       return sb.toString();
    }
    
    /**
     * Fills mLineTextPos with one array per line whose slot [0] is that line's byte offset in the
     * file. Starting at mStartPos, each offset adds the encoded size of the text between one line
     * start and the next. Each array has a slot per char (at least one), but only [0] is set.
     */
    public void setLinePos(String encoding){
        long lastPos;
        int movepos = 3;
        lastPos = mStartPos;
        mLineTextPos.clear();
        int size = mLines.size();
        for (int i = 0; i < size; i++) {
            String oneLine = mLines.get(i).getLineText();
            long[] onlinePos;
            int lastLineNum = (int) mLinesNum.get(i)[0];
            onlinePos = new long[Math.max(1, oneLine.length() )];
            onlinePos[0] = lastPos;
            if (i < size -1) {
                int nextLineNum = (int) mLinesNum.get(i + 1)[0];
                String moveString = mText.substring(lastLineNum, nextLineNum);
                movepos = EncodingUtils.getBytes(moveString, encoding).length;
            }
            lastPos = lastPos + movepos;
            mLineTextPos.add(onlinePos);
        }
    }

}
