package com.veltadex.reader.model;

import com.veltadex.reader.style.QRTextStyle;

/**
 * Screen box of one laid-out element, or of one char of a longer word. The position part
 * (chapter, paragraph, element, char) comes from QRTextFixedPosition, and length is the number of
 * chars the box covers. isLastInElement is fixed at construction, while the other fields stay
 * public and mutable.
 */
public class QRTextElementArea extends QRTextFixedPosition
{
	public int length;
	private final boolean isLastInElement;
	public QRTextStyle textStyle;
	public QRTextElement element;
	public float xStart;
	public float xEnd;
	public float yStart;
	public float yEnd;
	/**
	 * true when the style changes at this area, so drawing switches to textStyle
	 */
	public boolean changeStyle;
	/**
	 * true when a hyphen is drawn after the chars of this area
	 */
	public boolean addHyphenationSign;
	/**
	 * line-spacing share of the area's height; selections are drawn below it
	 */
	public float spaceHeight;

	public QRTextElementArea(int chapterId, int paragraphIndex, int elementIndex, int charIndex, int length,
			boolean isLastInElement, boolean addHyphenationSign, boolean changeStyle, QRTextStyle textStyle,
			QRTextElement element, float xStart, float xEnd, float yStart, float yEnd, float spaceHeight)
	{
		super(chapterId, paragraphIndex, elementIndex, charIndex);
		this.length = length;
		this.isLastInElement = isLastInElement;
		this.textStyle = textStyle;
		this.element = element;
		this.xStart = xStart;
		this.xEnd = xEnd;
		this.yStart = yStart;
		this.yEnd = yEnd;
		this.changeStyle = changeStyle;
		this.addHyphenationSign = addHyphenationSign;
		this.spaceHeight = spaceHeight;
	}

	public boolean isLastInElement()
	{
		return isLastInElement;
	}
}
