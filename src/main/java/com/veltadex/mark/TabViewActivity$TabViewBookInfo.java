package com.veltadex.mark;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.TabViewBookInfoCreator;

/**
 * Book fields passed between activities as a Parcelable. The constructor takes charsetId before
 * fileType.
 */
public class TabViewActivity$TabViewBookInfo implements Parcelable {
	private int bookType;
	private long bookId;
	private String filePath, bookName;
	private int fileType;
	private int charsetId;
	private boolean readOnly;

	public final static Creator<TabViewActivity$TabViewBookInfo> CREATOR = new TabViewBookInfoCreator();

	public TabViewActivity$TabViewBookInfo(int bookType, long bookId, String bookPath, String bookName,
			int charsetId, int fileType, boolean isReadOnly) {
		this.bookType = bookType;
		this.bookId = bookId;
		this.filePath = bookPath;
		this.bookName = bookName;
		this.charsetId = charsetId;
		this.fileType = fileType;
		this.readOnly = isReadOnly;
	}

	/**
	 * Reads must follow writeToParcel's order exactly: bookType, bookId, filePath, bookName,
	 * charsetId, fileType, readOnly.
	 */
	public TabViewActivity$TabViewBookInfo(Parcel parcel) {
		this.bookType = parcel.readInt();
		this.bookId = parcel.readLong();
		this.filePath = parcel.readString();
		this.bookName = parcel.readString();
		this.charsetId = parcel.readInt();
		this.fileType = parcel.readInt();
		this.readOnly = parcel.readInt() == 1 ? true : false;
	}

	public int getBookType() {
		return bookType;
	}

	public long getBookId() {
		return bookId;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getBookName() {
		return bookName;
	}

	public int getFileType() {
		return fileType;
	}

	public int getCharsetId() {
		return charsetId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(bookType);
		out.writeLong(bookId);
		out.writeString(filePath);
		out.writeString(bookName);
		out.writeInt(charsetId);
		out.writeInt(fileType);
		// The boolean is stored as an int, 1 or 0, because it is written with writeInt.
		out.writeInt(readOnly ? 1 : 0);
	}
}
