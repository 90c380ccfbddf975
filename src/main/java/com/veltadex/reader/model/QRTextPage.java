package com.veltadex.reader.model;

import com.veltadex.config.Log;
import com.veltadex.reader.operator.QRTextElementAreaOperator;
import com.veltadex.reader.presentation.presenter.QRTextParagraphCursor;
import com.veltadex.reader.presentation.presenter.QRTextWordCursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QRTextPage
{

	private int width;
	private int height;
	// 1: lines are laid out, 2: start cursor is known, 3: end cursor is known
	private int state = 0;
	public List<QRTextLineInfo> lineInfoList = new ArrayList<QRTextLineInfo>();
	public QRTextWordCursor startCursor = new QRTextWordCursor();
	public QRTextWordCursor endCursor = new QRTextWordCursor();
	public QRTextElementAreaOperator areaOperator = new QRTextElementAreaOperator();
	/**
	 * Spaces met while laying out areas, keyed "paragraph,element"; selection text puts a space
	 * after a word only where its next element is listed here.
	 */
	public Map<String, Boolean> spaceMap = new HashMap<String, Boolean>();

	public int getState()
	{
		return state;
	}

	/**
	 * A resize drops the laid-out lines but keeps whichever cursor anchors the page. A set start
	 * gives state 2 and clears the end, otherwise a set end gives state 3 and clears the start.
	 * State 0, or an unchanged size, changes nothing.
	 */
	public void setSize(int width, int height)
	{
		Log.colorDebug("QRTextPage", "setSize width = " + width + ", height = " + height);
		if (this.width != width || this.height != height)
		{
			this.width = width;
			this.height = height;

			if (state != 0)
			{
				lineInfoList.clear();
				if (!startCursor.isNull())
				{
					state = 2;
					endCursor.reset();
				}
				else
				{
					if (!endCursor.isNull())
					{
						state = 3;
						startCursor.reset();
					}
				}
			}
		}
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public int getTextWidth()
	{
		return width;
	}

	public int getTextHeight()
	{
		return height;
	}

	public void moveStartCursor(QRTextParagraphCursor paragraphCursor)
	{
		startCursor.setParagraphCursor(paragraphCursor);
		endCursor.reset();
		lineInfoList.clear();
		state = 2;
	}

	public void moveStartCursor(QRTextParagraphCursor paragraphCursor, int wordIndex, int charIndex)
	{
		moveStartCursor(paragraphCursor);
		startCursor.moveTo(wordIndex, charIndex);
	}

	/**
	 * The position is read first, then reapplied to startCursor after moveStartCursor has
	 * cleared the end cursor and the lines.
	 */
	public void moveStartWordCursor(QRTextWordCursor cursor)
	{
		int startElementIndex = cursor.getElementIndex();
		int startCharIndex = cursor.getCharIndex();

		moveStartCursor(cursor.getParagraphCursor());

		startCursor.moveTo(startElementIndex, startCharIndex);
	}

	public void moveEndCursor(QRTextParagraphCursor paragraphCursor)
	{
		startCursor.reset();
		endCursor.setParagraphCursor(paragraphCursor);

		// The paragraph needs at least one element. When it ends in a word, the end goes one past
		// the last element; moveTo keeps char 0 there, so 5 elements give (5, 0).
		QRTextElement lastElem = paragraphCursor.getTextElement(paragraphCursor.getParagraphLength() - 1);
		if (lastElem instanceof QRTextWord)
		{
			endCursor.moveTo(paragraphCursor.getParagraphLength(), ((QRTextWord) lastElem).length - 1);
		}

		lineInfoList.clear();
		state = 3;
	}

	/**
	 * The position is read before moveEndCursor resets the start cursor, then it replaces the
	 * default end.
	 */
	public void moveEndWordCursor(QRTextWordCursor cursor)
	{
		int endElementIndex = cursor.getElementIndex();
		int endCharIndex = cursor.getCharIndex();

		moveEndCursor(cursor.getParagraphCursor());
		endCursor.moveTo(endElementIndex, endCharIndex);
	}

}
