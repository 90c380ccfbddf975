/*
 * Holds a book's id, name, encoding and language, and declares the file and chapter operations a
 * reader asks of a book, with defaults for a book stored as one file. Subclasses must supply
 * nextFile and getPath and set mCurrentFile. The getters from getPackageSize on return zero, empty
 * or false values unless a subclass such as NetBook overrides them with data it parsed.
 */
package com.veltadex.reader.model;

import com.veltadex.reader.file.QRFile;

import java.util.List;

public abstract class AbsBook {

    private String mBookId;
    private String mBookName;
    private String mEncoding;
    private String mLanguage;
    private int mBookType;

    /**
     * Left null here; subclass constructors assign it, and getCurrentFile returns it as is.
     */
    protected QRFile mCurrentFile;

    public AbsBook(String bookId, String bookName, String encoding, String language) {
        mBookId = bookId;
        mBookName = bookName;
        mEncoding = encoding;
        mLanguage = language;
    }

    public String getBookId() {
        return mBookId;
    }

    public void setBookId(String mBookId) {
        this.mBookId = mBookId;
    }

    public String getBookName() {
        return mBookName;
    }

    public void setBookName(String mBookName) {
        this.mBookName = mBookName;
    }

    public String getEncoding() {
        return mEncoding;
    }

    public void setEncoding(String mEncoding) {
        this.mEncoding = mEncoding;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String mLanguage) {
        this.mLanguage = mLanguage;
    }

    public abstract boolean nextFile();

    public QRFile getCurrentFile() {
        return mCurrentFile;
    }

    public boolean isNextFileExist(int chapterId) {
        return false;
    }

    public boolean isPreFileExist(int chapterId) {
        return false;
    }

    /**
     * Chapter ids are counted from 1, so chapter 1 is first whatever a subclass does.
     */
    public boolean isFirstFile(int chapterId) {
        return chapterId == 1;
    }

    /**
     * With the default isNextFileExist, every chapter counts as the last one.
     */
    public boolean isLastFile(int chapterId) {
        return !isNextFileExist(chapterId);
    }

    public abstract String getPath();


    public void parseBook() {
    }

    public List<Chapter> parseChapters() {
        return null;
    }

    // net book
    public int getPackageSize() {
        return 0;
    }

    public long getVersion() {
        return 0;
    }

    public long getUpdateDate() {
        return 0;
    }

    /**
     * Returns -1 here, while NetBook starts its own field at 0.
     */
    public int getDownloadType() {
        return -1;
    }

    public int getTotalChapters() {
        return 0;
    }

    public int getMaxFreeChapters() {
        return 0;
    }

    public int getResType() {
        return 0;
    }

    public int getBookPrice() {
        return 0;
    }

    public int getDiscount() {
        return 0;
    }

    public int getDiscountPrice() {
        return 0;
    }

    public String getDiscountMsg() {
        return "";
    }

    public String getDownloadUrl() {
        return "";
    }

    public boolean isTimedDiscount() {
        return false;
    }
}
