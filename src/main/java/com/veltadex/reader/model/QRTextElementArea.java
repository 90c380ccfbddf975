package com.veltadex.reader.model;

import com.veltadex.reader.paint.style.QRTextStyle;

/**
 * Edges come from QRTextFixedPosition, and the floats hold the element's measured size. lineStart
 * is fixed at construction, while the other fields stay public and mutable.
 */
public class QRTextElementArea extends QRTextFixedPosition
{
	public int index;
	private final boolean lineStart;
	public QRTextStyle style;
	public QRTextElement element;
	public float width;
	public float height;
	public float ascent;
	public float descent;
	public boolean pageBreak;
	public boolean lineBreak;
	public float extra;

	public QRTextElementArea(int left, int top, int right, int bottom, int index, boolean lineStart,
			boolean navigationVersion, boolean pageBreak, QRTextStyle style, QRTextElement element, float width,
			float height, float ascent, float descent, float extra)
	{
		super(left, top, right, bottom);
		this.index = index;
		this.lineStart = lineStart;
		this.style = style;
		this.element = element;
		this.width = width;
		this.height = height;
		this.ascent = ascent;
		this.descent = descent;
		this.pageBreak = pageBreak;
		this.lineBreak = navigationVersion;
		this.extra = extra;
	}

	/**
	 * True only when the top edge is exactly 0.
	 */
	public boolean isAtTop()
	{
		return top == 0;
	}

	public boolean isLineStart()
	{
		return lineStart;
	}
}
