package com.veltadex.reader.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltadex.net.http.Http;
import com.veltadex.online.OnlineTag;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ReadOnlineFileCreator;

/**
 * 在线阅读下载包的解析。下载包是一个zip，其中：
 * <ul>
 * <li>result.json：返回码和付费信息（见ReadOnlineResult）以及本次下发的章节 {"chapters":[{"id":..,"name":..}]}；</li>
 * <li>book.q：书籍信息（JSON），写到书籍目录；</li>
 * <li>chapter.q：章节目录（CSV：章号,章名,字数,价格），写到书籍目录；</li>
 * <li>&lt;章号&gt;.qrt：章节正文，先写成书籍目录下的临时文件，由调用者移到章节路径。</li>
 * </ul>
 * 返回码0为成功，-5需要开通包月，-6/-7需要购买整本，-8/-9需要购买本章。
 */
public class ReadOnline {

    public static final String RESULT_ENTRY = "result.json";
    public static final String BOOK_ENTRY = "book.q";
    public static final String CHAPTER_LIST_ENTRY = "chapter.q";
    public static final String CHAPTER_SUFFIX = ".qrt";

    /**
     * 整本购买的返回码。
     */
    public static boolean isBookPay(int code) {
        return code == -6 || code == -7;
    }

    /**
     * 读出下载包，把书籍信息、章节目录和章节正文写到tag的书籍目录下，书籍信息的总章数(totalChapters)记入tag。
     *
     * @throws IOException 不是zip时消息为"onlineUnZip failed unknown format"，写文件失败时以"onlineUnZip failed"开头
     */
    public static ReadOnlineResult parse(InputStream in, OnlineTag tag) throws IOException {
        ReadOnlineResult result = new ReadOnlineResult();
        result.bookId = tag.getBookId();
        String dir = tag.getFileDir();
        if (dir == null) {
            throw new IOException("onlineUnZip failed: No such file or directory for book " + tag.getId());
        }
        new File(dir).mkdirs();
        Map<Integer, File> chapterFiles = new HashMap<Integer, File>();
        boolean hasEntry = false;
        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in));
        try {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                hasEntry = true;
                String name = new File(entry.getName()).getName();
                if (entry.isDirectory()) {
                    continue;
                }
                if (RESULT_ENTRY.equals(name)) {
                    result.read(new String(Http.readBytes(zin), "UTF-8"));
                } else if (BOOK_ENTRY.equals(name)) {
                    byte[] book = Http.readBytes(zin);
                    write(new java.io.ByteArrayInputStream(book), new File(tag.getBookFilePath()));
                    tag.setTotalChapterCount(new JSONObject(new String(book, "UTF-8")).optInt("totalChapters", tag.getTotalChapterCount()));
                } else if (CHAPTER_LIST_ENTRY.equals(name)) {
                    write(zin, new File(tag.getChapterFilePath()));
                } else if (name.endsWith(CHAPTER_SUFFIX)) {
                    int chapterId = Integer.parseInt(name.substring(0, name.length() - CHAPTER_SUFFIX.length()));
                    File dest = new File(dir, name + ".tmp");
                    write(zin, dest);
                    chapterFiles.put(chapterId, dest);
                }
            }
        } catch (FileNotFoundException e) {
            throw new IOException("onlineUnZip failed " + e.getMessage());
        } catch (NumberFormatException | JSONException e) {
            throw new IOException("onlineUnZip failed unknown format");
        } finally {
            zin.close();
        }
        if (!hasEntry) {
            throw new IOException("onlineUnZip failed unknown format");
        }
        for (Map.Entry<Integer, File> e : chapterFiles.entrySet()) {
            String chapterName = result.getItemName(e.getKey());
            result.addFile(new ReadOnlineFile(e.getKey(), chapterName == null ? "" : chapterName, e.getValue()));
        }
        return result;
    }

    private static void write(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(Http.readBytes(in));
        } finally {
            out.close();
        }
    }

    /**
     * 下载包里的一章：章号、章名和解出的临时文件。
     */
    public static class ReadOnlineFile implements Parcelable {
        public static final Parcelable.Creator CREATOR = new ReadOnlineFileCreator();

        private final int chapterId;
        private final String chapterName;
        private final String destPath;

        public ReadOnlineFile(int chapterId, String chapterName, File destFile) {
            this.chapterId = chapterId;
            this.chapterName = chapterName;
            this.destPath = destFile == null ? null : destFile.getPath();
        }

        public ReadOnlineFile(Parcel in) {
            this.chapterId = in.readInt();
            this.chapterName = in.readString();
            this.destPath = in.readString();
        }

        public int getChapterId() {
            return chapterId;
        }

        public String getChapterName() {
            return chapterName;
        }

        public File getDestFile() {
            return destPath == null ? null : new File(destPath);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(chapterId);
            dest.writeString(chapterName);
            dest.writeString(destPath);
        }
    }

    /**
     * 一次在线阅读请求的结果。result.json的键：code、msg、author、cover、bookname、chapterid、
     * chaptertitle、desc、preview、balance、balancefree、paypagetip、viplevel、price、discountprice、extraprice、state、
     * token、orderid、buyurl、packageid、packagetype、timestamp、discountlist、chapters。
     */
    public static class ReadOnlineResult extends com.veltadex.reader.model.ReadOnlineResult {
        private String bookName;
        private int chapterIndex;
        private String chapterTitle = "";
        private String description = "";
        private String previewStr = "";
        private String packageId = "";
        private String packageType = "";
        private String bookId;
        private int balanceFree;
        private String payPageTip = "";

        void read(String json) throws IOException {
            try {
                JSONObject obj = new JSONObject(json);
                setCode(obj.optInt("code", -1));
                setErrMsg(obj.optString("msg"));
                setAuthor(obj.optString("author"));
                bookName = obj.optString("bookname", null);
                chapterIndex = obj.optInt("chapterid");
                chapterTitle = obj.optString("chaptertitle");
                description = obj.optString("desc");
                previewStr = obj.optString("preview");
                setBalance(obj.optInt("balance"));
                balanceFree = obj.optInt("balancefree");
                payPageTip = obj.optString("paypagetip");
                setVipLevel(obj.optInt("viplevel"));
                setSourcePrice(obj.optInt("price"));
                setDiscountPrice(obj.optInt("discountprice"));
                setExtraPrice(obj.optInt("extraprice"));
                setState(obj.optInt("state"));
                setToken(obj.optString("token"));
                setOrderId(obj.optString("orderid"));
                setRedirectUrl(obj.optString("buyurl"));
                packageId = obj.optString("packageid");
                packageType = obj.optString("packagetype");
                setTimestamp(obj.optLong("timestamp"));
                setDiscountList(obj.optJSONArray("discountlist"));
                JSONArray chapters = obj.optJSONArray("chapters");
                if (chapters != null) {
                    for (int i = 0; i < chapters.length(); i++) {
                        JSONObject chapter = chapters.getJSONObject(i);
                        putItemName(chapter.getInt("id"), chapter.optString("name"));
                    }
                }
            } catch (JSONException e) {
                throw new IOException("onlineUnZip failed unknown format");
            }
        }

        /**
         * 下载包里的书名，没有时为给定的名字。
         */
        public String getItemName(String defaultName) {
            return bookName == null || bookName.length() == 0 ? defaultName : bookName;
        }

        public int getRetCode() {
            return getCode();
        }

        public int getResultCode() {
            return getCode();
        }

        public String getErrorMsg() {
            return getErrMsg();
        }

        public String getBuyChapterUrl() {
            return getRedirectUrl();
        }

        public List<Integer> getChapterList() {
            List<Integer> ids = getChapterIds();
            return ids == null ? new ArrayList<Integer>() : ids;
        }

        public int getChapterIndex() {
            return chapterIndex;
        }

        public String getChapterTitle() {
            return chapterTitle;
        }

        public String getDescription() {
            return description;
        }

        public String getPreviewStr() {
            return previewStr;
        }

        public void setPreviewStr(String previewStr) {
            this.previewStr = previewStr;
        }

        public String getPackageId() {
            return packageId;
        }

        public String getPackageType() {
            return packageType;
        }

        public boolean isBookPay() {
            return ReadOnline.isBookPay(getCode());
        }

        public boolean isChapterPay() {
            return getCode() == -8 || getCode() == -9;
        }

        /**
         * 包月章节（-5），同时标了书币价格，也可以用书币买。
         */
        public boolean isVipAndShubiCanPay() {
            return getCode() == -5 && getSourcePrice() > 0;
        }

        /**
         * 付费页上的提示（如包月优惠），没有时为空串。
         */
        public String getPayPageTip() {
            return payPageTip;
        }

        public String getBookId() {
            return bookId;
        }

        /**
         * 赠送的书币余额。
         */
        public int getBalancefree() {
            return balanceFree;
        }

        /**
         * 余额连同赠送的书币，如"120书币"。
         */
        public String getBalance_all_str() {
            return (getBalance() + balanceFree) + "书币";
        }

        /**
         * 付费后可以阅读（整本或本章）。
         */
        public boolean canPay() {
            return isRestricted();
        }

        /**
         * 余额（含赠送）够付本次的价格；有折扣价时按折扣价。
         */
        public boolean isCashEnough() {
            int price = getDiscountPrice() == 0 ? getSourcePrice() : getDiscountPrice();
            return price - getBalance() - balanceFree <= 0;
        }
    }
}
