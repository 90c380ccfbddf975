package com.veltadex.protocol;

/**
 * Setters return this so calls can chain. Fields start empty, so a getter returns null only after
 * its setter was given null.
 */
public final class ShareInfo {
	private String title = "";
	private String author = "";
	private String url = "";
	private int type = 0;

	public final ShareInfo setType(int value) {
		type = value;
		return this;
	}

	public final ShareInfo setTitle(String value) {
		title = value;
		return this;
	}

	public final String getTitle() {
		return title;
	}

	public final ShareInfo setAuthor(String value) {
		author = value;
		return this;
	}

	public final String getAuthor() {
		return author;
	}

	public final ShareInfo setUrl(String value) {
		url = value;
		return this;
	}

	public final String getUrl() {
		return url;
	}

}
