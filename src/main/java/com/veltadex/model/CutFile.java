package com.veltadex.model;

import com.veltadex.mark.Mark;
import com.veltadex.reader.file.QRRandomAccessFile;

import java.io.Serializable;

/**
 * Chapter ids are 1-based, and mark i covers the bytes from its start point up to the next mark's
 * start point.
 */
public class CutFile implements Serializable {
	private QRRandomAccessFile mFile;
	private Mark[] mChapterMarks = null;
	private int mIndex = 0;

	/**
	 * Get CutFile instance
	 * 
	 * @param path
	 *            The txt path filename.
	 * @param marks
	 *            Chapter marks.
	 */
	public CutFile(String path, Mark[] marks) {
		this.mChapterMarks = marks;
		mFile = new QRRandomAccessFile(path);

		initMarkLength();
	}

	public int getListCount() {
		return mChapterMarks.length;
	}

	/**
	 * Initialize marks length
	 */
	public void initMarkLength() {
		if(mChapterMarks != null){
			for (int i = 0; i < mChapterMarks.length; ++i) {
				Mark startPoint = mChapterMarks[i];
	
				if (i != mChapterMarks.length - 1) {
					long length = mChapterMarks[i + 1].getStartPoint()
							- startPoint.getStartPoint();
					startPoint.setFileLength(length);
				} else {
					startPoint.setFileLength(mFile.size() - startPoint.getStartPoint());
				}
			}
		}
	}

	/**
	 * Get the Chapter id the startpoint belongs to.
	 * 
	 * @param startpoint
	 *            Pointer pointed.
	 * @return Chapter id the startpoint belongs to.
	 */
	public int getChapterIdByPoint(float startpoint) {
		// Returns the id of the last mark starting at or before the point. A point before the
		// first mark gives 0, and null or empty marks give 1.
		int id = 1;

		if (startpoint == 0) {
			return 1;
		}

		if (mChapterMarks != null && mChapterMarks.length > 0) {
			if (startpoint >= mChapterMarks[mChapterMarks.length - 1].getStartPoint()) {
				id = mChapterMarks.length;
			} else {
				for (int i = 0; i < mChapterMarks.length; ++i) {
					Mark mark = mChapterMarks[i];
					if (startpoint < mark.getStartPoint()) {
						id = i;
						break;
					}
				}
			}
		}

		return id;
	}

	/**
	 * Get the start point of the chapter.
	 * 
	 * @param id
	 *            Current chapter id.
	 * @return Start point of the chapter.
	 */
	public long getPointByChapterId(int id) {
		if (mChapterMarks != null && id > 0 && mChapterMarks.length >= id) {
			Mark mark = mChapterMarks[id - 1];
			return mark.getStartPoint();
		}

		return 0;
	}

	// 根据章节ID获取Mark对象
	public Mark getMark(int chapterId) {
		// There is no range check, so an id of 0 or above the count throws.
		return mChapterMarks[chapterId - 1];
	}

	// 上一章数据是否存在
	public boolean preMarkExist() {
		boolean result = true;
		// mIndex is the current 1-based chapter id, so the previous chapter's mark is at mIndex -
		// 2.
		if (mIndex <= 1 || mIndex > mChapterMarks.length + 1) {
			result = false;
		} else {
			Mark mark = mChapterMarks[mIndex - 2];
			if (mark == null) {
				result = false;
			}
		}

		return result;
	}

	// 下一章数据是否存在
	public boolean nextMarkExist() {
		boolean result = true;
		// The next chapter's mark sits at array index mIndex.
		if (mIndex <= 0 || mIndex + 1 > mChapterMarks.length) {
			result = false;
		} else {
			Mark mark = mChapterMarks[mIndex - 0];
			if (mark == null) {
				result = false;
			}
		}

		return result;
	}
	
	public boolean isLastMark(){
		return (mIndex >= mChapterMarks.length);
	}
	
	public boolean isFirstMark(){
		return mIndex == 1;
	}

	// 当前章数据是否存在
	public boolean currentFileExist() {
		boolean result = true;
		Mark mark = mChapterMarks[mIndex - 1];
		if (mark == null) {
			result = false;
		}

		return result;
	}
	
	//Check if the chapterId is valid.
	public boolean checkExist(int chapterId) {
		boolean result = false;

		if((chapterId != 0) && (chapterId <= mChapterMarks.length)
				&& (mChapterMarks[chapterId - 1] != null)){
			result = true;
		}

		return result;
	}
	
	// Whether the previous chapter's data exists.
	public boolean prevFileExist() {
		boolean result = true;
		if (mIndex <= 1 || mIndex > mChapterMarks.length + 1) {
			result = false;
		} else {
			Mark mark = mChapterMarks[mIndex - 2];
			if (mark == null) {
				result = false;
			}
		}
		return result;
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public int getIndex() {
		return mIndex;
	}

	/**
	 * Get RandomAccessFile object of the chapter.
	 * 
	 * @param id
	 *            Current chapter id.
	 * @return RandomAccessFile.
	 */
	public QRRandomAccessFile getFileByChapterId(int id) {
		QRRandomAccessFile file = null;

		if (id > 0 && id <= mChapterMarks.length) {
			if (mFile != null) {
				Mark startPoint = mChapterMarks[id - 1];

				long start = startPoint.getStartPoint();
				// Every id returns the same mFile instance, so a later call moves the position for
				// earlier callers too.
				mFile.setOffset(start);

				mFile.setLength(startPoint.getFileLength());
				file = mFile;
			}
		}

		return file;
	}

	public long getLength() {
		return mFile.size();
	}
}
