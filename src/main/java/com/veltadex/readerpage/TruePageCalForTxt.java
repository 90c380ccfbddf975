/*
 * Estimates a local text book's total page count and the index of the first page held in the
 * reader's current buffer. It averages the encoded bytes per buffered page and divides the book
 * length by that average. calPagePages has to run after each buffer load, before getTurgPageStr
 * builds the page label, and reset and resetWithBytes make its next call recalculate.
 */
package com.veltadex.readerpage;

import com.veltadex.config.Log;
import com.veltadex.readerinput.IBookBuff;
import com.veltadex.readerinput.IReaderInput;
import com.veltadex.readerinput.ReaderOnlineInput;

public class TruePageCalForTxt {

	public long mTotalPageCount = 0;
	public long mCurBufferPageIndex = -1;
	public int mPageLineNum = -1; 	// 充分利用行数

	public long mBuffedBageCount = 0;
	public float mTruePageBytes = 0;//用float
	public int mTruePageFont = 0;

	public static final int CMD_NONE = -101; // 一般情况
	public static final int CMD_INIT = 100; // 刚进入，为获得equals条件
	public static final int CMD_RESETWITHBYTES = 101;
	public static final int CMD_RESET = 102;

	public void resetWithBytes() {
		// This sentinel index forces recalculation but lets calPagePages reuse the stored
		// bytes-per-page value.
		this.mCurBufferPageIndex = -2147483647;
	
	}

	public void reset() {
		this.mTruePageBytes = -1;
	}

    /**
     * need to call this function before get page nums
     *
     * @param reader
     * @param isTurnNext
     */
	public void calPagePages(IReaderInput reader, boolean isTurnNext ,float app_Font) {

		if(reader instanceof ReaderOnlineInput){
			return;
		}

		IBookBuff buff = reader.getCurBuff();
		
		int linesInPage = buff.getSize();

		mPageLineNum = buff.pageNum;
		// buff.pageNum must be non-zero, and a buffer shorter than one page still counts as one
		// page.
		int pages = linesInPage / mPageLineNum;

		if (pages == 0)
			pages = 1;
		boolean needReCal = false;
		if (mTruePageFont == (int) app_Font  && (mTruePageBytes > 0) && mCurBufferPageIndex >= 0)
			needReCal = false;
		else
			needReCal = true;
		mTruePageFont = (int) app_Font;
		
		float bytes = 0;
		if (needReCal == true) {

			if(mCurBufferPageIndex == -2147483647 && mTruePageBytes > 0){
				bytes = mTruePageBytes;
			}
			else{
			
				String mEncoding = reader.getCurBook().getEncodingStr();
				int[] pageCharNumSet = new int[pages];
				int[] pageBytesNumSet = new int[pages];
				int allChar = 0;
				int allBytes = 0;
				for (int i = 0; i < pages; i++) {
					String line = null;
					int pageChar = 0;
					int pageBytes = 0;
					try {
						int linesLength = this.mPageLineNum;
						if (linesInPage / mPageLineNum < 1)
							linesLength = linesInPage;
						for (int k = 0; k < linesLength; k++) {
							line = buff.getLine(i * linesLength + k);
							pageChar += line.length();
							pageBytes += line.getBytes(mEncoding).length;

						}
						pageCharNumSet[i] = pageChar;
						pageBytesNumSet[i] = pageBytes;
						allChar += pageChar;
						allBytes += pageBytes;

					} catch (Exception e) {
						e.printStackTrace();
						if (pages > 1)
							break;
					}
				}
				// This is an integer average: for example, two pages of 3000 and 3100 bytes give
				// 3050.
				bytes = (allBytes / pages);
			
				if (pages <= 1 && mTruePageBytes > 0)
					bytes = mTruePageBytes;

				mTruePageBytes = -1;
				mCurBufferPageIndex = -1;
			}

		} else {
			bytes = mTruePageBytes;
		}

		// For example, a length of 100000 at 3050 bytes per page gives 32.8, which is rounded up
		// to 33 pages.
		double floatPageNum = reader.getBookLength((long)bytes) / bytes;

		mTotalPageCount = (int) Math.ceil(floatPageNum);
		
		if (needReCal == true) {
			mTruePageBytes = bytes;
			
			if (reader.isFirst(buff)) {
				mCurBufferPageIndex = 0;
				mBuffedBageCount = pages;

			} else if (reader.isEnd(buff, 0)) {

				// At the last buffer the index counts back from the end. With 33 pages and 95
				// lines at 30 per page, 3 full pages and one partial page give 33-3-1=29.
				if (linesInPage == 0)
					mCurBufferPageIndex = mTotalPageCount;
				else if (linesInPage <= mPageLineNum)
					mCurBufferPageIndex = mTotalPageCount - 1;
				else
					mCurBufferPageIndex = mTotalPageCount - pages
							- ((linesInPage % mPageLineNum) > 0 ? 1 : 0);

				mBuffedBageCount = mTotalPageCount;
			} else {
				// In the middle of the book, the index is the absolute offset divided by bytes per
				// page, for example 61000/3050 = 20.
				long pos = (int) reader.getCurPosition()
						.getAbsoluteOffset();
				com.veltadex.config.Log.e("cal", " pos : " + pos
						+ " mTruePageBytes : " + this.mTruePageBytes);
				mCurBufferPageIndex = (int) (pos / mTruePageBytes);
				mBuffedBageCount = mCurBufferPageIndex + pages;
			}
		} else if (isTurnNext) {

			// Moving forward, the index jumps to the first page after those already buffered. At
			// the last buffer the total becomes exact, and bytes per page is derived again from
			// it.
			if (mCurBufferPageIndex < mBuffedBageCount) {
				mCurBufferPageIndex = mBuffedBageCount;
			}
			else{
				mBuffedBageCount = mCurBufferPageIndex;
			}
			boolean isEndBuffer = reader.isEnd(buff, 0);
			if (isEndBuffer) {
				mTotalPageCount = mBuffedBageCount + pages;
				
				if (linesInPage % mPageLineNum > 0) {
					mTotalPageCount += 1;
				}
				mTruePageBytes = (float) reader.getBookLength(-1) / mTotalPageCount;
			} else {
				mBuffedBageCount += pages;
			}
		} else {

			// Moving back, the old index becomes the buffered count and the index steps back by
			// this buffer's pages.
			if (reader.isFirst(buff)) {
				mCurBufferPageIndex = 0;
				mBuffedBageCount = pages;
			} else {
				mBuffedBageCount = mCurBufferPageIndex;
				mCurBufferPageIndex -= pages;

			}
		}

	}
	
	public String getTurgPageStr(int startLine) {
		StringBuffer sb = new StringBuffer();

		// The label is one-based: for example, index 20 with startLine 45 at 30 lines per page and
		// 33 pages gives "22/33".
		sb.append(mCurBufferPageIndex + startLine / mPageLineNum + 1);
		sb.append("/");
		sb.append(mTotalPageCount);
		return sb.toString();
	}
}
