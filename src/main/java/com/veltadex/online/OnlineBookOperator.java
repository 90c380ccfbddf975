package com.veltadex.online;

import com.veltadex.config.Log;
import com.veltadex.utils.ReaderFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一本在线书的目录：解析querybookinfo的应答，存到书籍文件夹的bookinfo.q，下次从那里读回。
 * 应答的顶层是IReaderPage读的键（retCode、title、author、lastupdatechapterid、isfinished、drm、fileformat、
 * downloadType、downloadUrl）和BookInfo.toJson的键（packageSize、vdserviceOpen、discount、binfo）；
 * binfo：id、title、updateDate、totalChapters、downloadType、downloadUrl、maxfreechapter、version、price、
 * bookdiscount（折扣，百分数）、discountMsg（折扣说明）、restype、chapters（seq、title、words、feewords、isfree、
 * price、md5、uuid）。
 */
public class OnlineBookOperator {
	private static final String TAG = "OnlineBookOperator";
	private static final String CACHE_FILE = "bookinfo.q";

	private final OnlineTag tag;
	protected BookInfo bookInfo;
	private String response;
	private long cacheTime = -1;
	private int price;
	private int bookDiscount = 100;
	private int resType;
	private int finished;
	private String discountMsg = "";

	public OnlineBookOperator(OnlineTag tag) {
		this.tag = tag;
	}

	private File getCacheFile() {
		String dir = tag.getFileDir();
		return dir == null ? null : new File(dir + CACHE_FILE);
	}

	/**
	 * Reads the saved reply back. Without one the cache time is -1.
	 */
	public void refresh() {
		cacheTime = -1;
		File file = getCacheFile();
		if (file == null || !file.exists()) {
			return;
		}
		try {
			read(ReaderFileUtils.readString(file));
			cacheTime = file.lastModified();
		} catch (IOException e) {
			Log.e(TAG, "refresh " + e.toString());
		}
	}

	public void loadLocalChapters() {
		refresh();
	}

	/**
	 * When the list was saved, or -1 when nothing is cached.
	 */
	public long getCacheTime() {
		return cacheTime;
	}

	public long getLastUpdateTime() {
		return cacheTime;
	}

	/**
	 * Returns -1 for a reply whose retCode is not 0, 0 for a first list or a new list version, 2
	 * when the same version brought more chapters and 1 when nothing changed.
	 */
	public int parseResponse(String body) throws IOException {
		BookInfo old = bookInfo;
		try {
			if (new JSONObject(body).optInt("retCode", -1) != 0) {
				return -1;
			}
		} catch (JSONException e) {
			throw new IOException("querybookinfo unknown format");
		}
		read(body);
		if (old == null || old.getVersion() != bookInfo.getVersion()) {
			return 0;
		}
		return bookInfo.getChapters().size() > old.getChapters().size() ? 2 : 1;
	}

	private void read(String body) throws IOException {
		try {
			JSONObject json = new JSONObject(body);
			JSONObject binfo = json.getJSONObject("binfo");
			BookInfo info = new BookInfo();
			info.setBookId(binfo.optString("id"));
			info.setTitle(binfo.optString("title"));
			info.setUpdateDate(binfo.optString("updateDate"));
			info.setTotalChapters(binfo.optInt("totalChapters"));
			info.setDownloadType(binfo.optInt("downloadType"));
			info.setDownloadUrl(binfo.optString("downloadUrl"));
			info.setMaxFreeChapter(binfo.optInt("maxfreechapter"));
			info.setVersion(binfo.optLong("version"));
			info.setPackageSize(json.optInt("packageSize"));
			info.setVdserviceOpen(json.optInt("vdserviceOpen"));
			info.setDiscount(json.optString("discount"));
			List<OnlineChapter> chapters = new ArrayList<OnlineChapter>();
			JSONArray array = binfo.optJSONArray("chapters");
			long bookId = Long.parseLong(tag.getBookId());
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject c = array.getJSONObject(i);
				OnlineChapter chapter = new OnlineChapter(c.getInt("seq"), c.optString("title"), c.optLong("words"),
						c.optInt("price"));
				chapter.setBookId(bookId);
				chapter.setBookName(binfo.optString("title"));
				chapter.setFeeWords(c.optLong("feewords"));
				chapter.setChapterMD5(c.optString("md5"));
				chapter.setUuid(c.optInt("uuid"));
				chapters.add(chapter);
			}
			info.setChapters(chapters);
			price = binfo.optInt("price");
			bookDiscount = binfo.optInt("bookdiscount", 100);
			resType = binfo.optInt("restype");
			discountMsg = binfo.optString("discountMsg");
			finished = json.optInt("isfinished");
			bookInfo = info;
			response = body;
		} catch (JSONException e) {
			throw new IOException("querybookinfo unknown format");
		} catch (NumberFormatException e) {
			throw new IOException("querybookinfo unknown format");
		}
	}

	/**
	 * Writes the last reply to the book folder.
	 */
	public void save() {
		File file = getCacheFile();
		if (file == null || response == null) {
			return;
		}
		try {
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(response.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			cacheTime = file.lastModified();
		} catch (IOException e) {
			Log.e(TAG, "save " + e.toString());
		}
	}

	public String getBookId() {
		return tag.getBookId();
	}

	/**
	 * 1 free book (the whole book can be downloaded), 2 a book with paid chapters; 0 before a list
	 * is loaded.
	 */
	public int getDownloadType() {
		return bookInfo == null ? 0 : bookInfo.getDownloadType();
	}

	public int getResType() {
		return resType;
	}

	public long getVersionInfo() {
		return bookInfo == null ? 0 : bookInfo.getVersion();
	}

	public List<OnlineChapter> getChapterList() {
		return bookInfo == null ? null : bookInfo.getChapters();
	}

	/**
	 * A copy of the chapter list, which the caller may extend.
	 */
	public List<OnlineChapter> getArrayList() {
		return bookInfo == null ? null : new ArrayList<OnlineChapter>(bookInfo.getChapters());
	}

	/**
	 * Average price of the listed chapters, 0 without any.
	 */
	public int getAveragePrice() {
		List<OnlineChapter> chapters = getChapterList();
		if (chapters == null || chapters.isEmpty()) {
			return 0;
		}
		int sum = 0;
		for (OnlineChapter chapter : chapters) {
			sum += chapter.getPrice();
		}
		return sum / chapters.size();
	}

	/**
	 * The book's discount in percent (100 = none).
	 */
	public int getDiscount() {
		return bookDiscount;
	}

	/**
	 * Whole-book price.
	 */
	public int getPrice() {
		return price;
	}

	public int getDiscountPrice() {
		return price * bookDiscount / 100;
	}

	/**
	 * 1 for a finished book ("isfinished").
	 */
	public int getFinished() {
		return finished;
	}

	public String getDiscountMsg() {
		return discountMsg;
	}

	/**
	 * How the book is sold, the download type as the reader's pay checks read it: 0 or 1 the whole
	 * book, otherwise by chapter.
	 */
	public int getPayType() {
		return getDownloadType();
	}

	/**
	 * Chapters per package of the chapter choice ("packageSize"), 0 when the reply gives none.
	 */
	public int getPackageSize() {
		return bookInfo == null ? 0 : bookInfo.getPackageSize();
	}

	/**
	 * The buy dialog's line for the whole book: finished or not, and the number of chapters.
	 */
	public String getBookInfoText() {
		List<OnlineChapter> chapters = getChapterList();
		return (finished == 1 ? "已完结" : "连载中") + " 共" + (chapters == null ? 0 : chapters.size()) + "章";
	}
}
