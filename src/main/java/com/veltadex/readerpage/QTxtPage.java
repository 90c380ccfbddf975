/*
 * Holds the ordered lines of one displayed text page and, when a line is added at either end,
 * builds its per-character element areas and text positions. Lines can be pushed onto or removed
 * from the head or tail, letting a caller slide the page through the text. Character byte offsets
 * use one encoding shared by all pages through a static field.
 */
package com.veltadex.readerpage;

import com.veltadex.kernel.QTextPage;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.selectword.QRTextElement;
import com.veltadex.selectword.QRTextElementArea;
import com.veltadex.selectword.QRTextWord;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class QTxtPage extends QTextPage {

	/**
	 * Charset for counting character bytes, shared by every page; setPageEncoding ignores null.
	 */
	private static String mEncodingStr = "utf-8";
	public static void setPageEncoding(String newStr){
		if(newStr != null){
			mEncodingStr = new String(newStr);
		}
	}
	
	public float lineAdded = 0;
	public float pageScrollOffsetY = 0;

	private int mPageType = PAGE_TYPE_COMMON;
	private boolean mIsFileLastPage = false;
	private int mChapterIndex;
	private ArrayList<TextLineInfo> mLineInfos = new ArrayList<TextLineInfo>();
	public boolean hasContent(){
		return mLineInfos.size()>0;
	}
	
	private ArrayList<float[]> mshowXY = new ArrayList<float[]>();

	/**
	 * 被加到页尾的行
	 */
	public void addLineToEnd(TextLineInfo oneline) {
		bulidTextLineArea(oneline);
		mLineInfos.add(oneline);
	}

	
	
	/**
	 * 生成TextLine的TextElement以及对应的Postion信息。
	 * @param theline(添加了下列值)
	 * List<QRTextElementArea>
	 * QTextPosition[]
	 */
	public void bulidTextLineArea(TextLineInfo theline){
		List<QRTextElementArea> areas = theline.getElementAreaList();
		// Cleared first so that rebuilding a line replaces its areas instead of appending
		// duplicates.
		areas.clear();
		long positionInBook = 0;
		int offsetOfLine = 0;
		// lineXY holds one x,y pair per character, so the line's text and linePos need at least
		// lineXY.length/2 entries.
		QTextPosition[] linePostion = new QTextPosition[theline.lineXY.length/2];
		for (int i = 0; i < theline.lineXY.length; i += 2) {
			
			//取对应的字符
			String s = theline.getLineText().substring(i / 2, i / 2 + 1);
			QRTextElement zlElement = null;
			if(!s.equals(" ")){
				zlElement = new QRTextWord(s.toCharArray(),0,1,0);
			}else{
				zlElement = QRTextElement.HSpace;
			}
			//找到对应的字符所对应的位置。每次以上一个字符的开始位置加上上一个字符的长度作为当前位置。这里要注意中文字符，编码为GBK时
			//一个字符占用2个字节，而编码为UTF-8时，有可能是一个、二、三，甚至四个字节。
			if(i/2 != 0){
				positionInBook = positionInBook + offsetOfLine;
				theline.linePos[i/2] = positionInBook;
			}else{
				positionInBook = theline.linePos[0];
			}
			offsetOfLine = EncodingUtils.getBytes(s, mEncodingStr).length;
			QTextPosition qpos = new QTextPosition();
			// A positive chapter index makes the position relative to that chapter; zero or a
			// negative value makes it an absolute book offset.
			if(theline.chapterIndex > 0){
				qpos.setRelativeOffset(theline.chapterIndex , positionInBook);
			}else{
				qpos.setAbsoluteOffset(positionInBook);
			}
			QRTextElementArea oneArea = new QRTextElementArea(qpos,
					0, false, false, zlElement, 0,
					0, 0 , 0, positionInBook);
			areas.add(oneArea);
			linePostion[i/2] = qpos;
		}
		theline.setQTextPosition(linePostion);

	}
	
	/**
	 * 被加到页头的行
	 */
	public void addLineToHead(TextLineInfo oneline){
		bulidTextLineArea(oneline);
		mLineInfos.add(0, oneline);
	}
	/**
	 * 从页尾取一行
	 */
	public void removeLineFromEnd() {
		// Removes the last line; on an empty page the index is -1 and ArrayList throws.
		mLineInfos.remove(pageHeight() - 1);
	}
	
	/**
	 * 从页头取一行
	 */
	public void removeLineFromHead(){
		mLineInfos.remove(0);
	}
	
	/**
	 * 清空页
	 */
	public void clearLinesInfo(){
		mLineInfos.clear();
	}
	
	/**
	 * 页实际行数
	 */
	public int pageHeight() {
		return mLineInfos.size();
	}
	
	/**
	 * 取行的坐标信息
	 */
	public float[] getLineXY(int index){
		return mLineInfos.get(index).lineXY;
	}
	
	/**
	 * 取行开始的Postion信息
	 */
	public long[] getLinePos(int index){
		return mLineInfos.get(index).linePos;
	}
	
	/**
	 * 取行的文字内容
	 */
	public String getLine(int i){
		return mLineInfos.get(i).getLineText();
	}
	
	public TextLineInfo getLineInfo(int i){
		return mLineInfos.get(i);
	}

	/**
	 * 页类型
	 */
	public int getPageType() {
		return mPageType;
	}

	public void setPageType(int type) {
		mPageType = type;
	}

	public boolean isFileLastPage() {
		return mIsFileLastPage;
	}

	public void setFileLastPage(boolean isFileLastPage) {
		mIsFileLastPage = isFileLastPage;
	}

	public int getChapterIndex() {
		return mChapterIndex;
	}

	public void setChapterIndex(int chapterIndex) {
		mChapterIndex = chapterIndex;
	}

	public static final int PAGE_TYPE_COMMON = 1;
	public static final int PAGE_TYPE_NOCONTENT = 2;

}
