package com.veltadex.stat;

/**
 * Chapters the batch download has fetched in this process, paid and free.
 */
public final class DownloadStats {

	public static int paidChapterCount = 0;
	public static int freeChapterCount = 0;

	private DownloadStats() {
	}
}
