package com.veltadex.download;

import android.text.TextUtils;

import com.veltadex.Constant;
import com.veltadex.Utility;
import com.veltadex.task.NetCommonTask;
import com.veltadex.task.TaskType;

/**
 * 下载一本整书（txt等）到 Download/Books/书名.格式，封面另存到封面目录。
 */
public class DownloadBookTask extends NetCommonTask {
	private static final long serialVersionUID = 1L;
	/** 封面最多尝试下载的次数 */
	private static final int MAX_ICON_TIMES = 3;

	private final String author;
	private final String iconURI;
	private int version;
	private final String bookFormat;
	private final int drm;
	private String netChannel = "";
	private String description = "";
	private int fromType;
	private boolean iconPrepared;
	private int iconDownloadedTimes;

	/**
	 * @param createTime 加入时间，小于等于0时取当前时间
	 */
	public DownloadBookTask(long bookId, String name, String author, String downloadUrl, String coverUrl,
			int version, String bookFormat, int drm, long createTime) {
		super(bookId, name, downloadUrl, Constant.BOOKS_DOWNLOAD_BOOK_PATH + "/" + name + "." + bookFormat,
				TaskType.TYPE_DOWNLOAD_BOOK, createTime);
		this.author = author;
		this.iconURI = coverUrl;
		this.version = version;
		this.bookFormat = bookFormat;
		this.drm = drm;
	}

	public String getAuthor() {
		return author;
	}

	public String getBookFormat() {
		return bookFormat;
	}

	public int getDrm() {
		return drm;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * 书架上要更新到的版本。
	 */
	public void setNewVersion(int version) {
		this.version = version;
	}

	public String getNetChannelId() {
		return netChannel;
	}

	public void setNetChannel(String netChannel) {
		this.netChannel = netChannel == null ? "" : netChannel;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * 1：这本书是从书架上的在线书转成下载书的。
	 */
	public int getFromType() {
		return fromType;
	}

	/**
	 * 带扩展名的文件名。
	 */
	public String getFullName() {
		return getName() + "." + bookFormat;
	}

	public String getIconURI() {
		return iconURI;
	}

	public String getIconPath() {
		return Utility.getCoverPath(Utility.getBookShortName(getFullName()), getFullName());
	}

	public void setIconPrepared(boolean prepared) {
		this.iconPrepared = prepared;
	}

	public int getIconDownloadedTimes() {
		return iconDownloadedTimes;
	}

	public void setIconDownloadedTimes(int times) {
		this.iconDownloadedTimes = times;
	}

	/**
	 * 封面还没有，且有地址、没有超过尝试次数。
	 */
	public boolean isNeedDownloadIcon() {
		return !iconPrepared && !TextUtils.isEmpty(iconURI) && iconDownloadedTimes < MAX_ICON_TIMES;
	}
}
