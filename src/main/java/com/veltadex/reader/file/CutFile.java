/*
 * Splits one file into chapters described by an array of marks. Each mark's start point and
 * derived length pick a window of the shared file, and getFileByChapterId returns that window.
 * Chapter ids are 1-based, so id n reads array slot n-1. mIndex holds the current chapter id for
 * the neighbour checks.
 */
package com.veltadex.reader.file;

import com.veltadex.mark.Mark;

import java.io.Serializable;

public class CutFile implements Serializable {
	/**
	 * One handle serves every chapter; getFileByChapterId re-aims its offset and length, so only
	 * the latest window is in effect.
	 */
	private QRRandomAccessFile mFile;
	private Mark[] mChapterMarks;
	private int mIndex;

	public CutFile(String filePath, Mark[] marks) {
		mChapterMarks = marks;
		mFile = new QRRandomAccessFile(filePath);
		initMarkLength();
	}

	public int getListCount() {
		return mChapterMarks.length;
	}

	/**
	 * Each length is the gap to the next mark's start, and the last runs to the end of the file:
	 * starts 0, 100, 250 in a 400-byte file give lengths 100, 150, 150. Lengths stay non-negative
	 * only while starts ascend.
	 */
	public void initMarkLength() {
		if (mChapterMarks != null) {
			Mark mark = null;
			for (int i = 0; i < mChapterMarks.length; i++) {
				mark = mChapterMarks[i];
				if (i != mChapterMarks.length - 1) {
					mark.setFileLength(mChapterMarks[i + 1].getStartPoint()
							- mark.getStartPoint());
				} else {
					mark.setFileLength(mFile.size() - mark.getStartPoint());
				}
			}
		}
	}

	/**
	 * 跟据当前位置获取第几章
	 */
	public int getChapterIdByPoint(float position) {
		int finalIndex = 1;

		if (position == 0) {
			finalIndex = 1;
		} else if (mChapterMarks != null && mChapterMarks.length > 0) {
			long lastPosition = mChapterMarks[mChapterMarks.length - 1]
					.getStartPoint();

			if (position >= lastPosition) {
				finalIndex = mChapterMarks.length;
			} else {
				// Finds the first mark starting after the position and answers the one before it:
				// with starts 0, 100, 250, position 150 stops at slot 2, giving chapter 2. A
				// position before the first start gives 0.
				for (int i = 0; i < mChapterMarks.length; i++) {
					if (position < mChapterMarks[i].getStartPoint()) {
						finalIndex = i;
						break;
					}
				}
			}
		}
		return finalIndex;
	}

	public long getPointByChapterId(int chapterId) {
		long pointLen = 0;
		if (mChapterMarks != null && chapterId > 0
				&& mChapterMarks.length >= chapterId) {
			pointLen = mChapterMarks[chapterId - 1].getStartPoint();
		}
		return pointLen;
	}

	public Mark getMark(int chapterId) {
		return mChapterMarks[chapterId - 1];
	}

	/**
	 * 判断如果文件不存在返回false
	 */
	public boolean preMarkExist() {
		return mIndex > 1 && mIndex <= mChapterMarks.length + 1
				&& mChapterMarks[mIndex - 2] != null;
	}

	/**
	 * 判断如果文件不存在返回false
	 */
	public boolean nextMarkExist() {
		// With the 1-based mIndex, slot mIndex is the next chapter, just as slot mIndex-2 is the
		// previous one in preMarkExist.
		return mIndex > 0 && (mIndex + 1 <= mChapterMarks.length)
				&& mChapterMarks[mIndex] != null;
	}

	public boolean isLastMark() {
		return mIndex >= mChapterMarks.length;
	}

	public boolean isFirstMark() {
		return mIndex == 1;
	}

	public boolean currentFileExist() {
		return mChapterMarks[(mIndex - 1)] != null;
	}

	/**
	 * 判断文件存不存在
	 * 
	 * @param chapterId
	 *            >0
	 */
	public boolean checkExist(int chapterId) {
		return chapterId != 0 && chapterId <= mChapterMarks.length
				&& mChapterMarks[chapterId - 1] != null;
	}

	/**
	 * 判断如果文件不存在返回false
	 */
	public boolean prevFileExist() {
		return mIndex > 1 && (mIndex <= mChapterMarks.length + 1)
				&& mChapterMarks[mIndex - 2] != null;

	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public int getIndex() {
		return mIndex;
	}

	/**
	 * 跟据章节页获取文件，跟据章节ID获取章节文件对像，跟据章节ID查找偏移量
	 */
	public QRRandomAccessFile getFileByChapterId(int xChapterId) {
		if (xChapterId <= 0 || xChapterId > mChapterMarks.length
				|| mFile == null) {
			return null;
		}
		Mark mark = mChapterMarks[xChapterId - 1];
		long pos = mark.getStartPoint();
		mFile.setOffset(pos);
		mFile.setLength(mark.getFileLength());
		return mFile;
	}

	public long getLength() {
		return mFile.size();
	}
}
