/*
 * Base for styles derived from a parent style, where each layout value is computed once by
 * subclass hooks and then served from fields. A subclass constructor stores its own inputs and
 * then calls initStyle, which runs every hook and caches the results. The final getters only read
 * those caches, so later changes to the parent are not seen. Each decorated style keeps a link to
 * the root base style of its chain.
 */
package com.veltadex.reader.paint.style;

import android.content.Context;

import com.veltadex.dtask.entity.TypefaceEntity;
import com.veltadex.reader.paint.LayoutSetting;

public abstract class QRTextDecoratedStyle extends QRTextStyle {
	private int fontSize;
	private boolean italic;
	private boolean bold;
	private boolean underline;
	private boolean strikethrough;
	private int paddingTop;
	private int paddingBottom;
	private int paddingLeft;
	private int paddingRight;
	private int marginTop;
	private int marginBottom;
	private int marginLeft;
	private int lineSpacing;
	private TypefaceEntity typeface;
	protected final QRTextStyle baseStyle;

	protected QRTextDecoratedStyle(QRTextStyle parent) {
		super(parent);
		// Takes the parent's own base link, so every style in a chain of decorated styles points
		// at the same base. A parent of any other type fails the cast, and a null parent throws
		// when its baseStyle is read.
		baseStyle = (parent instanceof QRTextBaseStyle) ? (QRTextBaseStyle) parent : ((QRTextDecoratedStyle) parent).baseStyle;
	}

	/**
	 * Must run only after the subclass has set the fields its hooks read; if it were called from
	 * this constructor, those fields would still be null.
	 */
	protected void initStyle() {
		bold = isBold();
		italic = isItalic();
		underline = isUnderline();
		strikethrough = isStrikethrough();
		lineSpacing = lineSpacing();

		// fontSize is resolved first because every padding and margin hook receives it, so em
		// lengths scale with this style's own size.
		fontSize = fontSize();
		paddingTop = paddingTop(fontSize);
		paddingBottom = paddingBottom(fontSize);
		paddingLeft = paddingLeft(fontSize);
		paddingRight = paddingRight(fontSize);
		marginTop = marginTop(fontSize);
		marginBottom = marginBottom(fontSize);
		marginLeft = marginLeft(fontSize);
		typeface = defaultTypeface();
	}

	protected abstract int fontSize();

	protected abstract int marginLeft(int pixels);

	protected abstract int paddingLeft(int pixels);

	protected abstract boolean isBold();

	protected abstract int paddingRight(int pixels);

	protected abstract boolean isItalic();

	protected abstract int marginTop(int pixels);

	protected abstract boolean isUnderline();

	protected abstract int marginBottom(int pixels);

	protected abstract boolean isStrikethrough();

	protected abstract int lineSpacing();

	protected abstract TypefaceEntity defaultTypeface();

	protected abstract int paddingTop(int pixels);

	protected abstract int paddingBottom(int pixels);

	@Override
	public final int getFontSize() {
		return fontSize;
	}

	@Override
	public final int getPaddingTop() {
		return paddingTop;
	}

	@Override
	public final int getPaddingBottom() {
		return paddingBottom;
	}

	@Override
	public final boolean getItalic() {
		return italic;
	}

	@Override
	public final int getPaddingLeft() {
		return paddingLeft;
	}

	@Override
	public final int getPaddingRight() {
		return paddingRight;
	}

	@Override
	public final int getMarginTop() {
		return marginTop;
	}

	@Override
	public final int getMarginBottom() {
		return marginBottom;
	}

	@Override
	public final int getMarginLeft() {
		return marginLeft;
	}

	@Override
	public final int getLineSpacing() {
		return lineSpacing;
	}

	@Override
	public TypefaceEntity getTypeface() {
		return typeface;
	}


	@Override
	public final int getFontScale(Context con) {
		return (int) (100 * LayoutSetting.getFontScale(con));
	}
}
