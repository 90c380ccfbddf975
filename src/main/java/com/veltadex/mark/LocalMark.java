/*
 * Local book mark with two constructors: one stores the type, id, length, name and download URL as
 * given, and the other stamps read and operate times and assigns the id only for types 1 and 2.
 */
package com.veltadex.mark;

import com.veltadex.StringUtils;
import com.veltadex.common.DebugLog;

import java.io.Serializable;

public class LocalMark extends Mark implements Serializable {
	
	public LocalMark(int markType, String id, long fileLength, String bookName, String davDownloadUrl) {
		mType = markType;
		mId = id;
		mFileLength = fileLength;
		mBookName = bookName;
		mDataStr = davDownloadUrl;
	}

	public LocalMark(String bookName, String id, long fileLength, int markType, boolean updateReadTime) {
		mDataStr = StringUtils.normalize("-");
		if (updateReadTime) {
			mReadTime = System.currentTimeMillis();
		} else {
			mReadTime = 0;
		}
		mOperateTime = System.currentTimeMillis();
		mBookName = bookName;
		mType = markType;
		mFileLength = fileLength;

		// Type 0 logs an error, and it and any unlisted type leave mId unassigned.
		switch (markType) {
		case 0: {
			DebugLog.logError();
			break;
		}
		case 1: 
			mId = id;
			break;
		case 2:
			mId = id;
			break;
		}
	}

	private static final long serialVersionUID = 4216536190742016590L;
	
	/**
	 * Volatile, so a value set on one thread is seen by readers on others.
	 */
	private volatile boolean iconPrepared = true;
	
	public boolean isIconPrepared() {
		return iconPrepared;
	}

	public void setIconPrepared(boolean prepared) {
		this.iconPrepared = prepared;
	}

}
