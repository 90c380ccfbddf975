package com.veltadex.reader.model;

import com.veltadex.reader.paint.style.QRTextStyle;
import com.veltadex.reader.typesetting.QRTextParagraphCursor;

/**
 * Holds information about the position and size of a line
 */
public class QRTextLineInfo
{

	/**
	 * paragraph cursor
	 */
	public QRTextParagraphCursor paragraphCursor;

	/**
	 * element count
	 */
	public int elementCount;

	/**
	 * start position's element index
	 */
	public int startElementIndex;

	/**
	 * start position's char start index
	 */
	public int startCharIndex;

	/**
	 * real start position's element index
	 */
	public int realStartElementIndex;

	/**
	 * real start position's char start index
	 */
	public int realStartCharIndex;

	/**
	 * end position's element index
	 */
	public int endElementIndex;

	/**
	 * end position's char end index
	 */
	public int endCharIndex;

	/**
	 * indent for the line
	 */
	public int leftIndent;

	public int rightIndent;

	/**
	 * width of the line
	 */
	public float width;

	/**
	 * true once the height has been reduced by the space shared with the
	 * previous line
	 */
	public boolean adjusted;

	/**
	 * height of the line
	 */
	public float height;

	/**
	 * descent of the line
	 */
	public float descent;

	/**
	 * vertical space before the line
	 */
	public int vSpaceBefore;

	/** vertical space after the line */
	public int vSpaceAfter;

	public QRTextStyle style;

	public boolean selected;

	public boolean fixedHeight;

	/**
	 * A new line starts empty: the start, real start and end all point at the given position.
	 * elementCount is taken from the cursor once, at creation.
	 */
	public QRTextLineInfo(QRTextParagraphCursor paragraphCursor, int elementIndex, int charIndex, QRTextStyle style)
	{
		this.paragraphCursor = paragraphCursor;
		elementCount = paragraphCursor.getElementCount();

		startElementIndex = elementIndex;
		realStartElementIndex = elementIndex;
		startCharIndex = charIndex;
		realStartCharIndex = charIndex;
		endElementIndex = elementIndex;
		endCharIndex = charIndex;

		this.style = style;
	}

	/**
	 * True once the end index reaches elementCount, one past the last element.
	 */
	public boolean isEndOfParagraph()
	{
		return endElementIndex == elementCount;
	}

	/**
	 * Spacing shared between neighbouring lines is counted once. With after 10 and before 6, the
	 * height drops by 6. This runs at most once, and a null previous line leaves the height
	 * unchanged.
	 */
	public void adjustBy(QRTextLineInfo prevLineInfo)
	{
		if (!adjusted && prevLineInfo != null)
		{
			height -= Math.min(prevLineInfo.vSpaceAfter, vSpaceBefore);
			adjusted = true;
		}
	}

	/**
	 * Equal when both lines hold the same cursor object and the same start element and char. End
	 * and sizes are ignored.
	 */
	@Override
	public boolean equals(Object other)
	{
		QRTextLineInfo info = (QRTextLineInfo) other;
		return this.paragraphCursor == info.paragraphCursor && this.startElementIndex == info.startElementIndex
				&& this.startCharIndex == info.startCharIndex;
	}

	/**
	 * Line spacing is stored as a percent, and dividing it back out gives the unspaced height. For
	 * example, height 30 at 150 percent gives 20, so getSpacing returns 10.
	 */
	public float getAdjustedHeight()
	{
		return fixedHeight ? height : height / style.getLineSpacePercent() * 100;
	}

	public float getSpacing()
	{
		return fixedHeight ? 0 : height - getAdjustedHeight();
	}

	@Override
	public String toString()
	{
		return "QRTextLineInfo{" + "paragraphCursor=" + paragraphCursor + ", startElemetIndex=" + startElementIndex
				+ ", realStartElemetIndex=" + realStartElementIndex + ", startCharIndex=" + startCharIndex
				+ ", realStartCharIndex=" + realStartCharIndex + ", endElemetIndex=" + endElementIndex
				+ ", endCharIndex=" + endCharIndex + ", leftIndent=" + leftIndent + ", descent=" + descent + ", width="
				+ width + ", height=" + height + ", vSpaceBefore=" + vSpaceBefore + ", vSpaceAfter=" + vSpaceAfter + "}";
	}

	public long getStartPosition()
	{
		return paragraphCursor.getCharStart(startElementIndex);
	}

	public long getEndPosition()
	{
		return paragraphCursor.getCharEnd(startElementIndex);
	}

	/**
	 * Text runs from the real start to the end. Returns an empty string when there is no cursor.
	 */
	public String getText()
	{
		return paragraphCursor != null ? paragraphCursor.getText(realStartElementIndex, endElementIndex) : "";
	}
}
