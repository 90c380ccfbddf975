/*
 * Derives a style from a parent and a QRTextStyleDescription: each size, spacing, padding and
 * margin comes from the description when it holds a length, otherwise the parent's value is kept.
 * Bold, italic, underline and strikethrough are always off, and the typeface is the one current
 * when initStyle runs.
 */
package com.veltadex.reader.paint.style;

import com.veltadex.dtask.entity.TypefaceEntity;
import com.veltadex.dtask.service.TypefaceServiceManager;

public class QRTextStaticStyle extends QRTextDecoratedStyle {
	private QRTextStyleDescription description;

	public QRTextStaticStyle(QRTextStyle parent, QRTextStyleDescription description) {
		super(parent);
		this.description = description;
		// initStyle comes after the description is stored because every hook reads it.
		initStyle();
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	@Override
	public int fontSize() {
		return description.resolveFontSize(parent.getFontSize());
	}

	@Override
	protected int marginLeft(int fontSize) {
		// Padding and margin hooks pass this style's resolved font size, not the parent's, as the
		// em base.
		return description.resolveMarginLeft(parent.getMarginLeft(), fontSize);
	}

	@Override
	protected int paddingLeft(int fontSize) {
		return description.resolvePaddingLeft(parent.getPaddingLeft(), fontSize);
	}

	@Override
	protected int lineSpacing() {
		// Line spacing has no font size argument; the description uses the parent's spacing both
		// as fallback and as em base.
		return description.resolveLineSpacing(parent.getLineSpacing());
	}

	@Override
	protected int paddingRight(int fontSize) {
		return description.resolvePaddingRight(parent.getPaddingRight(), fontSize);
	}

	@Override
	protected int marginBottom(int fontSize) {
		return description.resolveMarginBottom(parent.getMarginBottom(), fontSize);
	}

	@Override
	protected int paddingBottom(int fontSize) {
		return description.resolvePaddingBottom(parent.getPaddingBottom(), fontSize);
	}

	@Override
	protected int paddingTop(int fontSize) {
		return description.resolvePaddingTop(parent.getPaddingTop(), fontSize);
	}

	@Override
	protected boolean isItalic() {
		return false;
	}

	@Override
	protected boolean isBold() {
		return false;
	}

	@Override
	protected boolean isStrikethrough() {
		return false;
	}

	@Override
	protected boolean isUnderline() {
		return false;
	}

	@Override
	protected int marginTop(int fontSize) {
		return description.resolveMarginTop(parent.getMarginTop(), fontSize);
	}

	@Override
	protected TypefaceEntity defaultTypeface() {
		return TypefaceServiceManager.getInstance().getCurrentTypefaceEntity();
	}
}
