/*
 * Moves chapter files between their regular and temporary paths on an OnlineTag and unpacks old
 * zipped chapter files. Each method works from paths the tag computes, and it deletes a source
 * file only after its copy or unpack completes.
 */
package com.veltadex.online;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.veltadex.utils.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

public class OnlineFileParser {
	public static void convertChapterFile(OnlineTag onlineTag, int chapterId, String fromCompress) throws IOException{
		// The file at the chapter path is copied to the temp path and then deleted, so the chapter
		// ends up only at the temp path; if the copy throws, the source stays in place.
		String tempFilePath = onlineTag.getChapterFilePath(chapterId, fromCompress);
		Utility.copyFile(tempFilePath, onlineTag.getTempFilePath(chapterId, fromCompress));
		File tempFile = new File(tempFilePath);
		if (tempFile != null && tempFile.exists()) {
			tempFile.delete();
		}
	}
		
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void restoreChapterFile(Context context, OnlineTag tag) throws IOException {
		// Acts only when the selected chapter's file is missing and its temp file exists; the temp
		// file is deleted only after a successful copy.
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
					// IOException(Throwable) exists from API 9, so older systems only print the
					// trace and return normally.
					if (Build.VERSION.SDK_INT >= 9) {
						throw new IOException(e);
					}
				}
				
			}
		}
	}

	/**
	 * Books with DRM flag 1 may still hold chapters in the old .deb form (a zip archive): each one
	 * is unpacked to the chapter's .qrt file and then removed.
	 */
	public static void unzipOldDrmBookDebFile(Context context, OnlineTag tag) throws IOException {
		for (int chapterId = 1; chapterId <= tag.getTotalChapterCount(); chapterId++) {
			File debFile = new File(tag.getDrmBookOldReadFileName(chapterId));
			if (!debFile.exists()) {
				continue;
			}
			ZipInputStream in = new ZipInputStream(new FileInputStream(debFile));
			try {
				// Only the first zip entry is read; an archive with no entries produces no output
				// file and is still deleted.
				if (in.getNextEntry() != null) {
					OutputStream out = new FileOutputStream(tag.getReadFileName(chapterId));
					try {
						byte[] buf = new byte[8192];
						int len;
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
						}
					} finally {
						out.close();
					}
				}
			} finally {
				in.close();
			}
			debFile.delete();
		}
	}
}
