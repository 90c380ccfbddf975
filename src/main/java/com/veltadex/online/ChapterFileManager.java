package com.veltadex.online;

/**
 * 在线书记录和章节文件的另一个名字（JSPay、ChapterItem等用它）：记录即OnlineTagHandle的记录，
 * 章节文件路径同OnlineTagHandle.getChapterFilePath（不含后缀）。
 */
public class ChapterFileManager {

	public static OnlineTagHandle getInstance() {
		return OnlineTagHandle.getInstance();
	}

	public static String getChapterFilePath(String bookId, String bookName, int chapterId) {
		return OnlineTagHandle.getChapterFilePath(bookId, bookName, chapterId, null);
	}
}
