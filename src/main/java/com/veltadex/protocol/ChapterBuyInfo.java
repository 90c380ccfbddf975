/*
 * Carries the fields of a chapter purchase reply: the code, coin balance, name, description, file
 * list and chapters. The string fields default to empty and the lists to empty ArrayLists, so the
 * getters return no null before a setter runs. buildPayUrl derives a local page address from a
 * given URL.
 */
package com.veltadex.protocol;

import com.veltadex.AppConfig;

import java.util.ArrayList;
import java.util.List;

public final class ChapterBuyInfo {
	/** 返回码 */
	private int code;
	/** 读书币余额 */
	private int balance;
	private String remark = "";
	/** 章节标题 */
	private String name = "";
	/** 更新描述 */
	private String description = "";
	/** 跳转付费的url地址 */
	private String payUrl = "";
	/** 文件下载列表 */
	private List files = new ArrayList();
	private List chapters = new ArrayList();

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final void addFile(ReadOnline.ReadOnlineFile file) {
		this.files.add(file);
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void buildPayUrl(String localUrl, int productType) {
		// Keeps the query part from the first '?' onward and appends it to the local buybook page
		// when productType is -6 or -7, and to the buyChapter page otherwise. For example,
		// a/b?id=3 yields the page path followed by ?id=3. A localUrl without '?' makes indexOf
		// return -1, and substring then throws.
		int index = localUrl.indexOf("?");
		String url = localUrl.substring(index);
		if (productType == -6 || productType == -7) {
			this.payUrl = "file:///" + AppConfig.webContentDir + "buybook.html" + url;
		} else {
			this.payUrl = "file:///" + AppConfig.webContentDir + "buyChapter.html" + url;
		}
	}

	public final void setChapters(List chapters) {
		this.chapters = chapters;
	}

	public final int getBalance() {
		return balance;
	}

	public final void setBalance(int balance) {
		this.balance = balance;
	}

	public final void setDescription(String description) {
		// A null description keeps the earlier value, which is empty by default.
		if (description != null) {
			this.description = description;
		}
	}

	public final String getName() {
		return name;
	}

	public final String getDescription() {
		return description;
	}

	public final String getPayUrl() {
		return payUrl;
	}

	public final List getFiles() {
		return files;
	}

	public final List getChapters() {
		return chapters;
	}
}
