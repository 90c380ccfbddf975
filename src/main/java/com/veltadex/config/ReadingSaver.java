/*
 * Keeps one saved Intent on disk as the raw bytes of a marshalled Parcel. saveIntent replaces the
 * file, readSavedIntent rebuilds the Intent from it, and removeSavedIntent deletes it. All three
 * use the same path from getBundleSaveFile. Errors are printed or logged rather than thrown, and
 * reading returns null when the file is missing or cannot be parsed.
 */
package com.veltadex.config;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.veltadex.Constant;
import com.veltadex.online.OnlineTag;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 持久化保存阅读历史数据
 */
public class ReadingSaver {
	public static final String SAVE_READING_NAME = "SAVE_READING";

	public static void saveIntent(Intent i, Context ctx) {
		Parcel save = Parcel.obtain();
		i.writeToParcel(save, 0);
		byte[] bytes = save.marshall();
		File file = getBundleSaveFile(ctx);
		OutputStream os = null;
		try {
			// Deleting and recreating the file means it holds only this intent's bytes.
			if (file.exists()) {
				file.delete();
			}
			// Creates any missing parent folders before the file.
			file.getParentFile().mkdirs();
			file.createNewFile();
			os = new BufferedOutputStream(new FileOutputStream(file));
			os.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The parcel is recycled in finally, so it is released even when writing fails.
			save.recycle();
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Intent readSavedIntent(Context ctx) {
		Intent i = null;
		Parcel savedPer = null;
		InputStream fi = null;
		try {
			File file = getBundleSaveFile(ctx);
			if (!file.exists()) {
				return null;
			}
			fi = new BufferedInputStream(new FileInputStream(file));
			int c = fi.available();
			byte[] b = new byte[c];
			fi.read(b);
			savedPer = Parcel.obtain();
			savedPer.unmarshall(b, 0, b.length);
			// Unmarshalling leaves the position at the end; it is reset so createFromParcel reads
			// from the start.
			savedPer.setDataPosition(0);
			i = Intent.CREATOR.createFromParcel(savedPer);
			// Gives the extras this app's class loader, so app-defined Parcelable extras can be
			// unpacked when they are read.
			i.setExtrasClassLoader(OnlineTag.class.getClassLoader());
		} catch (Exception e) {
			Log.e("readSavedIntent", "error", e);
			return null;
		} finally {
			try {
				if (savedPer != null) {
					savedPer.recycle();
				}
				if (fi != null) {
					fi.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return i;
	}

	public static void removeSavedIntent(Context ctx) {
		File file = getBundleSaveFile(ctx);
		if (file.exists()) {
			file.delete();
		}
	}

	private static File getBundleSaveFile(Context ctx) {
		// The files-dir path and Constant.LAST_READ are joined with no separator added, so the
		// constant alone decides the final file path.
		String saveDir = ctx.getFilesDir() + Constant.LAST_READ;
		return new File(saveDir);
	}

}
