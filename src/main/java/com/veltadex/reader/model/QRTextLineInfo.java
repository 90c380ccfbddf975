package com.veltadex.reader.model;

import com.veltadex.reader.presentation.presenter.QRTextParagraphCursor;
import com.veltadex.reader.style.QRTextStyle;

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
	public int paragraphCursorLength;

	/**
	 * start position's element index
	 */
	public int startElemetIndex;

	/**
	 * start position's char start index
	 */
	public int startCharIndex;

	/**
	 * real start position's element index
	 */
	public int realStartElemetIndex;

	/**
	 * real start position's char start index
	 */
	public int realStartCharIndex;

	/**
	 * end position's element index
	 */
	public int endElemetIndex;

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
	 * true once the height accounts for the space shared with the previous
	 * line
	 */
	public boolean isPreviousInfoUsed;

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

	public QRTextStyle textStyle;

	/**
	 * number of spaces between words, widened to fill the line
	 */
	public int spaceCount;

	/**
	 * true for the first line of a paragraph
	 */
	public boolean isFirstLine;

	public boolean selected;

	public boolean fixedHeight;

	/**
	 * A new line starts empty: the start, real start and end all point at the given position.
	 * paragraphCursorLength is taken from the cursor once, at creation. The line is a paragraph's
	 * first line when it starts at element 0, char 0.
	 */
	public QRTextLineInfo(QRTextParagraphCursor paragraphCursor, int elementIndex, int charIndex, QRTextStyle style)
	{
		this.paragraphCursor = paragraphCursor;
		paragraphCursorLength = paragraphCursor.getParagraphLength();

		startElemetIndex = elementIndex;
		realStartElemetIndex = elementIndex;
		startCharIndex = charIndex;
		realStartCharIndex = charIndex;
		endElemetIndex = elementIndex;
		endCharIndex = charIndex;
		isFirstLine = elementIndex == 0 && charIndex == 0;

		this.textStyle = style;
	}

	/**
	 * True once the end index reaches paragraphCursorLength, one past the last element.
	 */
	public boolean isEndOfParagraph()
	{
		return endElemetIndex == paragraphCursorLength;
	}

	/**
	 * Spacing shared between neighbouring lines is counted once. With after 10 and before 6, the
	 * height drops by 6. This runs at most once, and a null previous line leaves the height
	 * unchanged.
	 */
	public void adjust(QRTextLineInfo prevLineInfo)
	{
		if (!isPreviousInfoUsed && prevLineInfo != null)
		{
			height -= Math.min(prevLineInfo.vSpaceAfter, vSpaceBefore);
			isPreviousInfoUsed = true;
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
		return this.paragraphCursor == info.paragraphCursor && this.startElemetIndex == info.startElemetIndex
				&& this.startCharIndex == info.startCharIndex;
	}

	/**
	 * Line spacing is stored as a percent, and dividing it back out gives the unspaced height. For
	 * example, height 30 at 150 percent gives 20, so getSpaceHeight returns 10.
	 */
	public float getAdjustedHeight()
	{
		return fixedHeight ? height : height / textStyle.getLineSpacePercent() * 100;
	}

	public float getSpaceHeight()
	{
		return fixedHeight ? 0 : height - getAdjustedHeight();
	}

	@Override
	public String toString()
	{
		return "QRTextLineInfo{" + "paragraphCursor=" + paragraphCursor + ", startElemetIndex=" + startElemetIndex
				+ ", realStartElemetIndex=" + realStartElemetIndex + ", startCharIndex=" + startCharIndex
				+ ", realStartCharIndex=" + realStartCharIndex + ", endElemetIndex=" + endElemetIndex
				+ ", endCharIndex=" + endCharIndex + ", leftIndent=" + leftIndent + ", descent=" + descent + ", width="
				+ width + ", height=" + height + ", vSpaceBefore=" + vSpaceBefore + ", vSpaceAfter=" + vSpaceAfter + "}";
	}

	/**
	 * Char offset in the chapter of the line's first word (past leading style controls).
	 */
	public long getFirstWordOffsetInChapter()
	{
		return paragraphCursor.getWordOffset(getFirstWordIndex());
	}

	/**
	 * Byte offset in the chapter of the line's first word (past leading style controls).
	 */
	public long getFirstWordByteOffset()
	{
		return paragraphCursor.getWordByteOffset(getFirstWordIndex());
	}

	/**
	 * A line broken at a space starts with that space; its first word is the element after it.
	 */
	private int getFirstWordIndex()
	{
		int index = realStartElemetIndex;
		while (index < endElemetIndex - 1 && !(paragraphCursor.getTextElement(index) instanceof QRTextWord)) {
			index++;
		}
		return index;
	}

	/**
	 * Text runs from the real start to the end. Returns an empty string when there is no cursor.
	 */
	public String getLineText()
	{
		return paragraphCursor != null ? paragraphCursor.getTextByStartAndEnd(realStartElemetIndex, endElemetIndex) : "";
	}
}
