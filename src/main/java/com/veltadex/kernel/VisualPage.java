/*
 * A visible page inside a chapter, given as a start and end line range with its chapter index and
 * a full-page flag.
 */
package com.veltadex.kernel;

/**
 * 本地阅读 章节内可视页
 */
public class VisualPage {
	private int mStartLine;
	private int mEndLine;

	private boolean mIsFullPage;

	private int mChapterIndex;

	public int getStartLine() {
		return mStartLine;
	}

	public void setStartLine(int startIndex) {
		mStartLine = startIndex;
	}

	public int getEndLine() {
		return mEndLine;
	}

	public void setEndLine(int endIndex) {
		mEndLine = endIndex;
	}

	public boolean isFullPage() {
		return mIsFullPage;
	}

	public void setFullPage(boolean flag) {
		mIsFullPage = flag;
	}

	/**
	 * Both ends are inclusive: start 10 and end 24 gives 15 lines, and equal ends give 1.
	 */
	public int getPageLineCount() {
		return mEndLine - mStartLine + 1;
	}

	public int getChapterIndex() {
		return mChapterIndex;
	}

	public void setChapterIndex(int chapterIndex) {
		mChapterIndex = chapterIndex;
	}
}
