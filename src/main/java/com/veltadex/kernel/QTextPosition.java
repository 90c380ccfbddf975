/*
 * A text position that is either absolute, as one packed offset, or relative, as a chapter index
 * plus an offset inside that chapter. setRelativeOffset switches the type to relative, while
 * setAbsoluteOffset only stores the offset and leaves the type as it is. Equality and ordering use
 * only the fields of the receiver's type.
 */
package com.veltadex.kernel;

public class QTextPosition implements Comparable<QTextPosition> {
	public static final int POS_TYPE_ABSOLUTE = 0;
	public static final int POS_TYPE_RELATIVE = 1;

	private int mChapterIndex;
	private long mChapterOffset;
	private long mWordOffset;
	private long mTextOffset;

	/**
	 * New positions are absolute until setRelativeOffset is called.
	 */
	private int mPosType = POS_TYPE_ABSOLUTE;

	public int getPosType() {
		return mPosType;
	}

	public int getParagraphIndex() {
		// The packed offset keeps the paragraph above bit 32, the element in bits 8 to 31 and the
		// char in the low 8 bits; 0x300000502 gives paragraph 3, element 5 and char 2.
		return (int) (mTextOffset >> 32 & 0xFFFFFFFFFFFFFFFFl);
	}

	public int getElementIndex() {
		return (int) ((mTextOffset >> 8) & 0xFFFFFFl);
	}

	public int getCharIndex() {
		return (int) (mTextOffset & 0xFFl);
	}

	public void setAbsoluteOffset(long offset) {
		mTextOffset = offset;
	}

	public void setRelativeOffset(int chapterIndex, long chapterOffset) {
		mChapterIndex = chapterIndex;
		mChapterOffset = chapterOffset;
		mPosType = POS_TYPE_RELATIVE;
	}

	/**
	 * The word offset is only stored; equals and compareTo ignore it.
	 */
	public void setRelativeOffset(int chapterIndex, long wordIndex, long chapterOffset) {
		setRelativeOffset(chapterIndex, chapterOffset);
		mWordOffset = wordIndex;
	}

	public long getAbsoluteOffset() {
		return mTextOffset;
	}

	public int getChapterIndex() {
		return mChapterIndex;
	}

	public long getChapterOffset() {
		return mChapterOffset;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (this.mChapterIndex ^ this.mChapterIndex);
		result = prime * result + (int) (this.mChapterOffset ^ this.mChapterOffset);
		result = prime * result + (int) (this.mTextOffset ^ this.mTextOffset);
		return result;
	}

	/**
	 * Copies the position type together with the offsets, so the copy compares the same way as its
	 * source.
	 */
	public void copyFrom(QTextPosition another) {
		mChapterIndex = another.getChapterIndex();
		mChapterOffset = another.getChapterOffset();
		mTextOffset = another.getAbsoluteOffset();
		mPosType = another.getPosType();
	}

	@Override
	public boolean equals(Object p) {
		if (this == p)
			return true;
		if (!(p instanceof QTextPosition))
			return false;
		QTextPosition tp = (QTextPosition) p;
		// A relative and an absolute position are never equal, even if their offsets match.
		if (mPosType != tp.mPosType) {
			return false;
		}
		if (mPosType == POS_TYPE_RELATIVE) {
			if (tp.mChapterIndex != mChapterIndex ||
					tp.mChapterOffset != mChapterOffset) {
				return false;
			}
			return true;
		}
		if (tp.mTextOffset != mTextOffset) {
			return false;
		}
		return true;
	}

	@Override
	public int compareTo(QTextPosition another) {
		int ret = 0;
		// Relative: a chapter difference is returned as is, so chapter 4 against 2 gives 2; within
		// one chapter, offsets 300 and 120 give 1. Absolute: the sign of the offset difference is
		// returned.
		if (mPosType == POS_TYPE_RELATIVE) {
			ret = (mChapterIndex - another.getChapterIndex());
			if (ret == 0) {
				long l = (mChapterOffset - another.getChapterOffset());
				if (l > 0) {
					ret = 1;
				} else if (l == 0) {
					ret = 0;
				} else {
					ret = -1;
				}
				return ret;
			}
		} else {
			long l = (mTextOffset - another.getAbsoluteOffset());
			if (l > 0) {
				ret = 1;
			} else if (l == 0) {
				ret = 0;
			} else {
				ret = -1;
			}
		}
		return ret;
	}

	@Override
	public String toString() {
		return "QTextPosition{" +
				"mChapterIndex=" + mChapterIndex +
				", mChapterOffset=" + mChapterOffset +
				", mTextOffset=" + mTextOffset +
				", mPosType=" + mPosType +
				'}';
	}
}
