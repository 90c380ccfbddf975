package com.veltadex.qq;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * @category 设备异或秘钥生成器
 * 
 */
public final class SecurityKeyHelper {
	private static char[] keyChars = new char[] { 0, 0, 0, 0 };

	private static byte[] keyBytes = new byte[] { 0, 0, 0, 0 };

	private static int keyLength = keyChars.length;

	private volatile static int cachedKeyLength = 0;

	static String prefsName = "mobileQQ";

	static String prefsKey = "security_key";

	private static String readStoredKey(final Context context) throws IOException {
		FileInputStream fin = context.openFileInput("");
		final byte[] bytes = new byte[fin.available()];
		fin.read(bytes);
		fin.close();
		return new String(bytes, "UTF-8");
	}

	
	public static String xorWithDeviceKey(Context context,String input){
		return xorWithStoredKey(context, input);
	}
	
	
	private static String xorWithStoredKey(Context context, String input) {
		if (input != null) {
			if (cachedKeyLength == 0) {
				String key = null;
				boolean exist = false;
				synchronized ("") {
					// 当前文件存不存在
					if (null != context.getFileStreamPath("")
							&& context.getFileStreamPath("").exists()) {
						exist = true;
					}
					if (exist) {
						try {
							key = readStoredKey(context);
							if (key == null || key.length() < keyChars.length) {
								Thread.sleep(200);
								key = readStoredKey(context);
							}
						} catch (Exception ex) {
						}
					}
					// 一开始文件不存在或者读取异常
					if (key == null || key.length() < keyChars.length) {
						SharedPreferences sp = context.getSharedPreferences(
								prefsName, Context.MODE_PRIVATE);
						key = sp.getString(prefsKey, null);
						if (key == null || key.length() < keyChars.length) {
							try {
								TelephonyManager telephonyManager = (TelephonyManager) context
										.getApplicationContext()
										.getSystemService(Context.TELEPHONY_SERVICE);
								key = telephonyManager.getDeviceId();
								if (key == null || key.length() < keyChars.length) {
									WifiManager wifiManager = (WifiManager) context
											.getSystemService(Context.WIFI_SERVICE);
									WifiInfo info = wifiManager
											.getConnectionInfo();
									key = info.getMacAddress();
								}
							} catch (Exception ex) {
							}
							if (key == null || key.length() < keyChars.length) {
								key = "";
							}
						}
						try {
							FileOutputStream fout = context
									.openFileOutput("",
											Context.MODE_PRIVATE);
							fout.write(key.getBytes("UTF-8"));
							fout.close();
						} catch (IOException ex) {
						}
					}
					keyChars = key.toCharArray();
					cachedKeyLength = keyChars.length;
				}
			}
			char[] inputChars = input.toCharArray();
			char[] resultChars = new char[inputChars.length];
			if (cachedKeyLength >= inputChars.length) {
				for (int i = 0; i < inputChars.length; i++) {
					resultChars[i] = (char) ((((int) inputChars[i])) ^ (keyChars[i]));
				}
			} else {
				for (int i = 0; i < inputChars.length; i++) {
					resultChars[i] = (char) ((((int) inputChars[i])) ^ (keyChars[i
							% cachedKeyLength]));
				}
			}
			return resultChars.length == 0 ? "" : new String(resultChars);
		} else {
			return null;
		}
	}
}
