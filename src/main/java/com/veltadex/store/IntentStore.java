/*
 * Saves an Intent's extras Bundle as raw Parcel bytes in a file under the app's files directory,
 * and rebuilds an Intent from them. saveIntent marshals and overwrites the file, loadIntent
 * unmarshals into a new Bundle, and deleteIntent removes the file. loadIntent returns null when no
 * file exists or any step throws.
 */
package com.veltadex.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.veltadex.AppConstants;
import com.veltadex.online.OnlineTag;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IntentStore {
	
	public static Intent loadIntent(Context c) {
		InputStream in = null;
		
		try {
			File store = getStoreFile(c);
			if (!store.exists())
				return null;
			
			in = new BufferedInputStream(new FileInputStream(store));
			
			// 读入缓存信息
			byte[] buff = new byte[in.available()];
			// A single read sized by available() is taken as the whole file.
			in.read(buff);
			
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(buff, 0, buff.length);
			// unmarshall leaves the position at the end, so it must be rewound before the Bundle
			// can read.
			parcel.setDataPosition(0);
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Parcelable extras are instantiated through this class loader, which is taken from
			// the app's own classes.
			bundle.setClassLoader(OnlineTag.class.getClassLoader());
			bundle.readFromParcel(parcel);
			parcel.recycle();
			intent.putExtras(bundle);
			return intent;
		} catch (Exception e) {
			ErrorReporter.reportException();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}
	
	public static void saveIntent(Intent intent, Context c) {
		Parcel parcel = Parcel.obtain();
		intent.getExtras().writeToParcel(parcel, 0);
		byte[] buff = parcel.marshall();
		parcel.recycle();
		
		File storeFile = getStoreFile(c);
		OutputStream os = null;
		
		try {
			// 如果文件存在则删除
			if (storeFile.exists())
				storeFile.delete();
			
			// 创建文件
			storeFile.getParentFile().mkdirs();
			storeFile.createNewFile();
			
			os = new BufferedOutputStream(new FileOutputStream(storeFile));
			os.write(buff);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void deleteIntent(Context c) {
		File storeFile = getStoreFile(c);
		
		// 如果文件存在则删除
		if (storeFile.exists())
			storeFile.delete();
	}
	
	private static File getStoreFile(Context c) {
		// The constant is appended to the directory path with no separator inserted.
		String filePath = c.getFilesDir() + AppConstants.INTENT_STORE_FILE;
		File file = new File(filePath);
		return file;
	}
}
