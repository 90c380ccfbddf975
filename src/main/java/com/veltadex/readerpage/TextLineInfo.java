/*
 * Holds one laid-out line: the kernel line that supplies its text, an x,y pair per character in
 * lineXY, and byte positions in linePos. It also holds the element areas and the QTextPosition
 * array that QTxtPage.bulidTextLineArea fills in, and that method overwrites every linePos entry
 * after the first.
 */
package com.veltadex.readerpage;

import com.veltadex.kernel.QTextLine;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.selectword.QRTextElementArea;

import java.util.ArrayList;
import java.util.List;

/**
 * 有浮动布局时需要的新的一行的数据结构
 * 
 * 当可能是浮动起始行时，直接存textLine，在textLine信息里面有行结束坐标，包含xOffset，yOffset (end Y)， 
 * 还有lineText，行高等信息 
 * 同时需要显示的XY，
 * 以及正常行不能有lineText。
 */
public class TextLineInfo {

	/**
	 * 元素区域List
	 */
	List<QRTextElementArea> elementAreaList = new ArrayList<QRTextElementArea>();

	/**
	 * 行的XY坐标，目前有2种，背景移除现在变成用浮动坐标即lineXY数组最后一个x表示偏移量，还不确定后期会不会变动 
	 * 1、正常行：是相对于CRTextPage的绘制坐标；
	 * 2、浮动起始行：lineXY数组最后一个位置，这样在采用engine的情况下，坐标系的变换依然是一致的，只是最后增加的offsetX影响x了，高度存在textLine中
	 */
	public float[] lineXY = null;

	/**
	 * 行开始的Postion信息
	 */
	public long[] linePos = null;

	/**
	 * 实际显示的XY,
	 */
	public float[] showXY = null;

	
	private QTextLine mTextLine = null;
	
	public String lineText;
	
	public int chapterIndex;
	
	public TextLineInfo(QTextLine textLine,float[] XYs,long[] linepos,int index ){
		mTextLine = textLine;
		lineXY = XYs;
		linePos = linepos;
		chapterIndex = index;
	}
	
	public List<QRTextElementArea> getElementAreaList(){
		return elementAreaList;
	}
	
	public void setQTextPosition(QTextPosition[] postion){
		linePostion = postion;
		
	}
	
	public QTextPosition[] getQTextPosition(){
		return linePostion;
	}

	/**
	 * Both end getters need setQTextPosition to have stored a non-empty array; until then
	 * linePostion is null.
	 */
	public QTextPosition getFirstQTextPosition(){
		return linePostion[0];
		
	}
	public QTextPosition getEndQTextPosition(){
		return linePostion[linePostion.length-1];
		
	}
	
	/**
	 * The text comes from the wrapped QTextLine, not from the lineText field.
	 */
	public String getLineText(){
		return mTextLine.getLineText();
		
	}
	
	public QTextLine getQTextLine(){
		return mTextLine;
	}

    public QTextPosition[] linePostion;

}
