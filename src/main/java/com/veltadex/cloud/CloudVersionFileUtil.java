/*
 * Stores two version numbers in one small file. The cloud version is a big-endian long at byte
 * offset 0, and the gift version is a long at offset 8. Each method opens the file in read-write
 * mode, reads or writes only its own slot, and closes it, so callers need no setup or call order.
 * Write errors are printed and swallowed. Read failures, including a file too short to hold the
 * slot, give 0.
 */
package com.veltadex.cloud;

import com.veltadex.Constant;
import com.veltadex.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public class CloudVersionFileUtil {

	/**
	 * 添加云端版本
	 */
	public static void addCloudVersion(long cloudVersion) {
		RandomAccessFile cloudVsiersionAccessFile = null;
		File file = Utility.getAccessFileOrCreate(Constant.CLOUD_VERSION_FILE);
		try {
			cloudVsiersionAccessFile = new RandomAccessFile(file, "rw");
			// Writes at offset 0 and touches only the first 8 bytes, so a gift version already
			// stored at offset 8 is kept.
			cloudVsiersionAccessFile.writeLong(cloudVersion);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing in finally releases the file handle even when the write fails, and a
				// failing close is ignored.
				if(null != cloudVsiersionAccessFile){
					cloudVsiersionAccessFile.close();
				}
				cloudVsiersionAccessFile = null;
			} catch (IOException e) {
			}
		}
	}

	public static void addGiftVersion(long giftVersion) {
		RandomAccessFile cloudVsiersionAccessFile = null;
		File file = Utility.getAccessFileOrCreate(Constant.CLOUD_VERSION_FILE);
		try {
			cloudVsiersionAccessFile = new RandomAccessFile(file, "rw");
			// Skips the 8-byte cloud slot, so the write covers bytes 8 to 15.
			cloudVsiersionAccessFile.seek(8);
			cloudVsiersionAccessFile.writeLong(giftVersion);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(null != cloudVsiersionAccessFile){
					cloudVsiersionAccessFile.close();
				}
				cloudVsiersionAccessFile = null;
			} catch (IOException e) {
			}
		}

	}

	/**
	 * 云书架版本
	 */
	public static long getCloudVersion() {
		long result = 0;

		RandomAccessFile cloudVsiersionAccessFile = null;
		File file = Utility.getAccessFileOrCreate(Constant.CLOUD_VERSION_FILE);
		try {
			cloudVsiersionAccessFile = new RandomAccessFile(file, "rw");
			// If the file is shorter than 8 bytes, readLong throws an EOFException, which the
			// Exception catch handles, leaving result at 0.
			result = cloudVsiersionAccessFile.readLong();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(null != cloudVsiersionAccessFile){
					cloudVsiersionAccessFile.close();
				}
				cloudVsiersionAccessFile = null;
			} catch (IOException e) {
			}
		}
		return result;
	}

	/**
	 * Description: 礼物包版本<br>
	 * 
	 * @return 礼物版本，错误时: 返回0; 成功时: 返回实际值
	 */
	public static long getGiftVersion() {
		long result = 0;
		RandomAccessFile cloudVsiersionAccessFile = null;
		File file = Utility.getAccessFileOrCreate(Constant.CLOUD_VERSION_FILE);
		try {
			cloudVsiersionAccessFile = new RandomAccessFile(file, "rw");
			cloudVsiersionAccessFile.readLong(); // 只是为了偏移8
			// Needs at least 16 bytes, so a file holding only the cloud version returns 0 here.
			result = cloudVsiersionAccessFile.readLong();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(null != cloudVsiersionAccessFile){
					cloudVsiersionAccessFile.close();
				}
				cloudVsiersionAccessFile = null;
			} catch (IOException e) {
			}
		}

		return result;
	}
}
