/*
 * Base for text positions addressed by paragraph, element and character index. Ordering, sameness,
 * equality and hashing all use these three indexes, and subclasses supply them.
 */
package com.veltadex.kernel;

public abstract class QRCommonTextPosition implements Comparable<QRCommonTextPosition> {
	public boolean samePositionAs(QRCommonTextPosition another) {
		return getParagraphIndex() == another.getParagraphIndex() &&
				getElementIndex() == another.getElementIndex() &&
				getCharIndex() == another.getCharIndex();
	}

	@Override
	public int compareTo(QRCommonTextPosition another) {
		// Compares the paragraph index first, then the element index, then the character index;
		// (2,5,0) against (2,3,9) returns 2 from the element step.
		int ret = ((getParagraphIndex() - another.getParagraphIndex()));
		if (ret != 0) {
			return ret;
		}
		ret = ((getElementIndex() - another.getElementIndex()));
		if (ret != 0) {
			return ret;
		}
		ret = ((getCharIndex() - another.getCharIndex()));
		return ret;
	}

	@Override
	public int hashCode() {
		// Packs the paragraph shifted by 16 and the element shifted by 8 with the char; (1,2,3)
		// gives 65536 + 512 + 3 = 66051.
		return (getParagraphIndex() << 16) + (getElementIndex() << 8) + getCharIndex();
	}

	@Override
	public boolean equals(Object o) {
		if (o != this) {
			if (!(o instanceof QRCommonTextPosition)) {
				return false;
			}
			QRCommonTextPosition pos = (QRCommonTextPosition) o;
			return getParagraphIndex() == pos.getParagraphIndex()
					&& getElementIndex() == pos.getElementIndex()
					&& getCharIndex() == pos.getCharIndex();

		}
		return true;
	}

	public abstract int getParagraphIndex();

	public abstract int getElementIndex();

	public abstract int getCharIndex();

}
