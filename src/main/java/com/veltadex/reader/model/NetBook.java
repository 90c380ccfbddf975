/*
 * Represents a book kept as a folder holding a book.q metadata file and a chapter.q list. Chapter
 * file lookups and chapter parsing go to a BookFileHandler on the same path, while parseBook fills
 * the download and price fields from the JSON in book.q; until it runs, the getters return the
 * initial field values. Paths are formed by plain concatenation, so the folder path must end with
 * a separator.
 */
package com.veltadex.reader.model;

import android.text.TextUtils;

import com.veltadex.reader.file.QRDiskFile;
import com.veltadex.reader.file.QRFile;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import org.json.JSONObject;

public class NetBook extends AbsBook {

    private int mPackageSize = 0;
    /**
     * Stays -1 until book.q supplies a version; the base class reports 0.
     */
    private long mVersion = -1;
    private long mUpdateDate = 0; // 上次章节有更新的时间
    private int mDownloadType = 0;
    private int mTotalChapters = 0;
    private int mMaxFreeChapter = 0;
    private int mResType = 0;
    private int mDiscount = 0;
    private int mBookPrice = 0;
    private int mDiscountPrice = 0;
    private String mDiscountMsg = "";
    private String mDownloadUrl = "";
    private boolean mIsTimedDiscount = false;

    private String mBookPath;
    private BookFileHandler mFileHandler;

    public NetBook(String bookId, String bookName, String bookPath, String encoding, String language) {
        super(bookId, bookName, encoding, language);
        mBookPath = bookPath;
        mCurrentFile = new QRDiskFile(bookPath);
        mFileHandler = new BookFileHandler(mBookPath);
    }

    public QRFile getFileByChapterId(int chapterId) {
        return mFileHandler.getFileByChapterId(chapterId);
    }

    @Override
    public void parseBook() {
        // A missing or empty book.q leaves every field at its initial value; read or parse errors
        // are printed and swallowed.
        String bookq = mBookPath + "book.q";
        File f = new File(bookq);
        if (f.exists()) {
            RandomAccessFile rf = null;
            try {
                rf = new RandomAccessFile(bookq, "r");
                if (rf.length() != 0) {
                    // The whole file is read into one buffer and decoded with the platform default
                    // charset, not the book's encoding.
                    byte[] buff = new byte[(int) rf.length()];
                    rf.read(buff);
                    String bookInfo = new String(buff);
                    parseBookInfo(bookInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    rf.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean nextFile() {
        return false;
    }

    @Override
    public boolean isNextFileExist(int chapterId) {
        return mFileHandler.isNextFileExist(chapterId);
    }

    @Override
    public boolean isPreFileExist(int chapterId) {
        return mFileHandler.isPreFileExist(chapterId);
    }

    @Override
    public String getPath() {
        return mBookPath;
    }

    @Override
    public List<Chapter> parseChapters() {
        return mFileHandler.parseChapters();
    }

    @Override
    public int getPackageSize() {
        return mPackageSize;
    }

    @Override
    public long getVersion() {
        return mVersion;
    }

    @Override
    public long getUpdateDate() {
        return mUpdateDate;
    }

    @Override
    public int getDownloadType() {
        return mDownloadType;
    }

    @Override
    public int getTotalChapters() {
        return mTotalChapters;
    }

    @Override
    public int getMaxFreeChapters() {
        return mMaxFreeChapter;
    }

    @Override
    public int getResType() {
        return mResType;
    }

    @Override
    public int getBookPrice() {
        return mBookPrice;
    }

    @Override
    public int getDiscount() {
        return mDiscount;
    }

    @Override
    public int getDiscountPrice() {
        return mDiscountPrice;
    }

    @Override
    public String getDiscountMsg() {
        return mDiscountMsg;
    }

    @Override
    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    @Override
    public boolean isTimedDiscount() {
        return mIsTimedDiscount;
    }

    private void parseBookInfo(String bookInfo) throws Exception {
        JSONObject bookq = new JSONObject(bookInfo);
        mPackageSize = bookq.optInt("packageSize", 0);
        mVersion = bookq.optLong("version", -1);
        // updateDate is the one required key: if it is absent or not a number, the exception ends
        // parsing here, so packageSize and version keep their new values while the fields below
        // stay as they were.
        mUpdateDate = Long.parseLong(bookq.getString("updateDate"));
        mDownloadType = bookq.optInt("downloadType", 0);
        mTotalChapters = bookq.optInt("totalChapters", 0);
        mMaxFreeChapter = bookq.optInt("maxfreechapter", 0);
        mDownloadUrl = bookq.optString("downloadUrl");
        mResType = bookq.optInt("restype");

        String discountMsg = bookq.optString("eventmsg", "");
        // bookdiscount is a percentage, 100 meaning full price; integer division rounds down, so
        // price 250 at 85 gives 212.
        int discount = bookq.optInt("bookdiscount", 100);
        int bookPrice = bookq.optInt("price", 0);
        int discountPrice = bookPrice * discount / 100;

        // Only download types 0 and 1 may take a timed price, and only when it is nonzero and
        // below the discounted price: with 212 computed and ltimedisprice 150, the price becomes
        // 150, the message becomes the timed message in parentheses if that is not empty, and the
        // timed flag is set.
        if (mDownloadType == 0 || mDownloadType == 1) {
            int ltimedPrice = bookq.optInt("ltimedisprice");
            String ltimedMsg = bookq.optString("ltimedismsg");
            if (ltimedPrice != 0 && ltimedPrice < discountPrice) {
                if (!TextUtils.isEmpty(ltimedMsg)) {
                    discountMsg = "(" + ltimedMsg + ")";
                }
                discountPrice = ltimedPrice;
                mIsTimedDiscount = true;
            }
        }
        mDiscountMsg = discountMsg;
        mDiscount = discount;
        mBookPrice = bookPrice;
        mDiscountPrice = discountPrice;
    }

}
