package com.veltadex.reader.model;

import com.veltadex.config.Log;
import com.veltadex.reader.operator.QRTextElementAreaOperator;
import com.veltadex.reader.typesetting.QRTextParagraphCursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QRTextPage
{

	private int width;
	private int height;
	// 2: start cursor is known, 3: end cursor is known
	private int state = 0;
	public List<QRTextLineInfo> lineInfos = new ArrayList<QRTextLineInfo>();
	public QRTextWordCursor startCursor = new QRTextWordCursor();
	public QRTextWordCursor endCursor = new QRTextWordCursor();
	public QRTextElementAreaOperator areaOperator = new QRTextElementAreaOperator();
	public Map<String, Boolean> flags = new HashMap<String, Boolean>();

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
				lineInfos.clear();
				if (!startCursor.isUnset())
				{
					state = 2;
					endCursor.clear();
				}
				else
				{
					if (!endCursor.isUnset())
					{
						state = 3;
						startCursor.clear();
					}
				}
			}
		}
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setStartParagraph(QRTextParagraphCursor paragraphCursor)
	{
		startCursor.setParagraphCursor(paragraphCursor);
		endCursor.clear();
		lineInfos.clear();
		state = 2;
	}

	/**
	 * The position is read first, then reapplied to startCursor after setStartParagraph has
	 * cleared the end cursor and the lines.
	 */
	public void setStartPosition(QRTextWordCursor cursor)
	{
		int startElementIndex = cursor.getElementIndex();
		int startCharIndex = cursor.getCharIndex();

		setStartParagraph(cursor.getParagraphCursor());

		startCursor.setPosition(startElementIndex, startCharIndex);
	}

	public void setEndParagraph(QRTextParagraphCursor paragraphCursor)
	{
		startCursor.clear();
		endCursor.setParagraphCursor(paragraphCursor);

		// The paragraph needs at least one element. For a word, the end goes one past the last
		// element at its final char; 5 elements ending in a 4-char word give (5, 3).
		QRTextElement lastElem = paragraphCursor.getElement(paragraphCursor.getElementCount() - 1);
		if (lastElem instanceof QRTextWord)
		{
			endCursor.setPosition(paragraphCursor.getElementCount(), ((QRTextWord) lastElem).length - 1);
		}

		lineInfos.clear();
		state = 3;
	}

	/**
	 * The position is read before setEndParagraph clears the start cursor, then it replaces the
	 * default end.
	 */
	public void setEndPosition(QRTextWordCursor cursor)
	{
		int endElementIndex = cursor.getElementIndex();
		int endCharIndex = cursor.getCharIndex();

		setEndParagraph(cursor.getParagraphCursor());
		endCursor.setPosition(endElementIndex, endCharIndex);
	}

}
