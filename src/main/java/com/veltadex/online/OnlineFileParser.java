package com.veltadex.online;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.veltadex.utils.Utility;

import java.io.File;
import java.io.IOException;

public class OnlineFileParser {
	/**
	 * Copies the chapter file to its temp path, then deletes the original. If the copy throws, the
	 * delete is skipped and the file is kept.
	 */
	public static void convertChapterFile(OnlineTag onlineTag, int chapterId, String fromCompress) throws IOException{
		String tempFilePath = onlineTag.getChapterFilePath(chapterId, fromCompress);
		Utility.copyFile(tempFilePath, onlineTag.getTempFilePath(chapterId, fromCompress));
		File tempFile = new File(tempFilePath);
		if (tempFile != null && tempFile.exists()) {
			tempFile.delete();
		}
	}
		
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void restoreChapterFile(Context context, OnlineTag tag) throws IOException {
		String selectedPath = tag.getChapterFilePath(tag.getSelectedChapterId());
		File selectedFile = new File(selectedPath);
		if (selectedFile == null || !selectedFile.exists()) {
			String tempFilePath = tag.getTempFilePath(tag.getSelectedChapterId());
			File tempFile = new File(tempFilePath);
			if (tempFile != null && tempFile.exists()) {
				try {
					Utility.copyFile(tempFilePath, selectedPath);
					tempFile.delete();
				} catch (IOException e) {
					e.printStackTrace();
					if (Build.VERSION.SDK_INT >= 9) {
						throw new IOException(e);
					}
				}
				
			}
		}
	}
}
