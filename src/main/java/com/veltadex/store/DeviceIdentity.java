/*
 * Derives a per-device cache key and keeps it in a file. getCachedKey reads the stored key with
 * readUTF and, when the file is missing, empty or unreadable, calls generateAndCacheKey, which
 * hashes the device id plus serial, appends the current time and writes the result back. Write or
 * read failures delete the file, so a later call generates the key again. Small helpers cover
 * SD-card state, a timestamp file and the plugin directory.
 */
package com.veltadex.store;

import android.content.Context;
import android.os.Environment;

import com.veltadex.AppConstants;
import com.veltadex.StringUtils;
import com.veltadex.codec.Encoder;
import com.veltadex.codec.Hasher;
import com.veltadex.store.info.DeviceInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

public final class DeviceIdentity {
	/**
	 * 生成或读取cache key
	 */
	public static synchronized String getCachedKey(Context c) {
		String key = null;
		File ykf = StringUtils.getFile(AppConstants.CACHE_KEY_FILE);
		DataInputStream dis = null;
		if (ykf != null) {
			try {
				if (ykf.exists() && ykf.length() > 0) {
					dis = new DataInputStream(new FileInputStream(ykf));
					key = dis.readUTF();
				}
			} catch (Exception ex) {
				ex.toString();
				ErrorReporter.reportError();
				// Removing a file that could not be read leaves key null, so the return below
				// generates a fresh key and rewrites the file.
				ykf.delete();
			} finally {
				try {
					if (dis != null) {
						dis.close();
					}
				} catch (IOException ex) {
					ex.toString();
					ErrorReporter.reportError();
				}
			}
		}
		
		// 读取不到就重新生成
		return key == null ? generateAndCacheKey(c) : key;
	}
	
	/**
	 * sdcard是否加载
	 * @return true/false
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Writes the value as an 8-byte long. Returns true only if both the write and the flush
	 * succeeded.
	 */
	public static boolean saveTimestamp(long ts) {
		File ykf = StringUtils.getFile(AppConstants.TIMESTAMP_FILE);
		DataOutputStream dos = null;
		boolean result = false;
		try {
			dos = new DataOutputStream(new FileOutputStream(ykf));
			dos.writeLong(ts);
			dos.flush();
			result = true;
		} catch (Exception ex) {
			ex.toString();
			ErrorReporter.reportError();
			ykf.delete();
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException ex) {
					// mustn't operate
				}
			}
		}
		return result;
	}
	
	/**
	 * Calls the hidden SystemProperties.get(key, default) by reflection. It yields "unknown" when
	 * the property is unset, and DEFAULT_SERIAL if the reflective call throws.
	 */
	private static String getSerialNumber () {
		String serial;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            serial = (String)(get.invoke(c, "ro.serialno", "unknown"));
        } catch (Exception ignored) {
            serial = AppConstants.DEFAULT_SERIAL;
        }
        return serial;
	}
	
	/**
	 * 返回插件文件目录
	 * @return 目录路径,以"pluginBooks"结尾
	 */
	public static String getPluginDir(Context c) {
		// Both branches end with a separator, so the suffix can be appended directly.
		String dir = isSdCardMounted() ? 
				(Environment.getExternalStorageDirectory().getPath() + "/Tencent/ReaderZone/") :
				(c.getFilesDir().getAbsolutePath() + File.separator);
		dir += "pluginBooks";
		
		return dir;
	}
	
	private static String generateAndCacheKey(Context c) {
        StringBuffer keyBuf = new StringBuffer();
        keyBuf.append(DeviceInfo.getDeviceId(c));
        keyBuf.append(getSerialNumber());

        String hash;
		try {
			hash = Encoder.encode(Hasher.hash(keyBuf.toString().getBytes("UTF-8")));
		} catch (UnsupportedEncodingException ex) {
			hash = Encoder.encode(Hasher.hash(keyBuf.toString().getBytes()));
		}
		
		// The timestamp suffix makes each generated key distinct even on the same device.
		String key = hash + System.currentTimeMillis();
		
		File ykf = StringUtils.getFile(AppConstants.CACHE_KEY_FILE);
		DataOutputStream dos = null;
		
		try {
			dos = new DataOutputStream(new FileOutputStream(ykf));
			dos.writeUTF(key.trim());
			dos.flush();
			key = key.trim();
		} catch (Exception ex) {
			ex.toString();
			ErrorReporter.reportError();
			if (ykf != null) {
				ykf.delete();
			}
			// If the key cannot be persisted, it falls back to the prefix plus the bare hash, with
			// no timestamp.
			key = DeviceInfo.keyPrefix + hash.trim();
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException ex) {
					// mustn't operate
				}
			}
		}
		
		return key;
	}
}
