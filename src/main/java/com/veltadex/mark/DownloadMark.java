/*
 * Builds a mark for a downloadable book and holds its attached download task. It also makes sure
 * the stored book name ends with a file extension, taking one from the id when needed.
 */
package com.veltadex.mark;

import com.veltadex.download.DownloadBookTask;

import java.io.Serializable;

public class DownloadMark extends Mark implements Serializable {

	private DownloadBookTask mDownloadTask;
	
	public DownloadBookTask getDownloadTask() {
		return mDownloadTask;
	}

	public void setDownloadTask(DownloadBookTask task) {
		mDownloadTask = task;
	}

	public DownloadMark(String id, String bookName, boolean updateOperateTime) {
		mType = 3;
		mId = id;
		if (updateOperateTime) {
			mOperateTime = System.currentTimeMillis();
		}
		
		boolean needExtension = false;
		
		// Only these five lowercase suffixes count, so a name like Book.PDF is treated as having
		// no extension.
		if (bookName.endsWith(".qrt")
				|| bookName.endsWith(".teb")
				|| bookName.endsWith(".epub")
				|| bookName.endsWith(".pdf")
				|| bookName.endsWith(".umd")) {
			needExtension = true;
		}
		// bookName不带后缀名时，从id中取后缀名
		if (needExtension == false) {
			int index = mId.lastIndexOf('.');
			if (index != -1) {
				// The suffix keeps its dot: an id of abc.epub with the name Book gives Book.epub.
				String prefix = mId.substring(index, mId.length());
				mBookName = bookName + prefix;
			} else {
				mBookName = bookName;
			}
		} else {
			mBookName = bookName;
		}
		// Unlike the suffix test above, this check ignores case.
		if (mBookName != null && mBookName.toLowerCase().endsWith(".qrt")) {
			mEncoding = 4;
		}
	}

	private static final long serialVersionUID = 1372696859578877060L;

}
