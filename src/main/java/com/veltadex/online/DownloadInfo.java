/*
 * Carries one book download request: the book ID fixed at construction, plus the message, download
 * URL and purchase URL that DownloadThread sets from the server reply before invoking its
 * callback.
 */
package com.veltadex.online;

public final class DownloadInfo {

	private String message, bookId, downloadUrl, buyUrl;

	public DownloadInfo(String bookId) {
		this.bookId = bookId;
	}

	public final String getMessage() {
		return this.message;
	}

	public final void setMessage(String msg) {
		this.message = msg;
	}

	public final String getDownloadUrl() {
		return this.downloadUrl;
	}

	public final void setDownloadUrl(String url) {
		this.downloadUrl = url;
	}

	public final String getBookId() {
		return this.bookId;
	}

	public final String getBuyUrl() {
		return this.buyUrl;
	}

	public final void setBuyUrl(String url) {
		this.buyUrl = url;
	}

}
