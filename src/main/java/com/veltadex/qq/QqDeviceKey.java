/*
 * Encodes a string by XOR-ing each character with a per-device key, so encoding twice with the
 * same key gives back the original text. The key is resolved on the first call under a lock, from
 * a private file, then shared preferences, then the telephony device id, then the Wi-Fi MAC
 * address, and is kept in static fields for later calls.
 */
package com.veltadex.qq;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class QqDeviceKey {
	private static char[] key;
	private static byte[] keyBytes;
	private static int keyCount;
	private static volatile int keyLength;
	static String prefsName;
	static String keyName;

	private static String readKeyFile(Context context) throws IOException {
		FileInputStream inputStream = context.openFileInput("");
		int available = inputStream.available();
		byte[] buffer = new byte[available];
		inputStream.read(buffer);
		inputStream.close();
		return new String(buffer,"UTF-8");
	}


	public static String encode(Context context, String text) {
		return xorWithDeviceKey(context, text);
	}

	private static String xorWithDeviceKey(Context context, String text) {
		String deviceKey = null;
		int i;
		String result = null;

		// A null text returns null without loading the key.
		if (text != null) {
			if (keyLength == 0) {
				synchronized ("") {
					if (context.getFileStreamPath("") != null
							&& context.getFileStreamPath("").exists()) {

						try {
							deviceKey = readKeyFile(context);
							// Read once more if the stored key came back too short
							if (deviceKey == null || deviceKey.length() < QqDeviceKey.key.length) {
								Thread.sleep(200);
								deviceKey = readKeyFile(context);
							}
						} catch (Exception e) {
						}
					}

					if (deviceKey == null || deviceKey.length() < QqDeviceKey.key.length) {
						deviceKey = context.getSharedPreferences(prefsName, 0).getString(keyName, null);

						if (deviceKey == null || deviceKey.length() < QqDeviceKey.key.length) {
							try {
								TelephonyManager phoneMgr = (TelephonyManager) context.getApplicationContext()
										.getSystemService(Context.TELEPHONY_SERVICE);
								deviceKey = phoneMgr.getDeviceId();
								if (deviceKey == null || deviceKey.length() < QqDeviceKey.key.length) {
									WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
									android.net.wifi.WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
									deviceKey = wifiInfo.getMacAddress();
								}
							} catch (Exception e) {
							}

							if (deviceKey == null || deviceKey.length() < QqDeviceKey.key.length) {
								deviceKey = "";
							}
						}

						// A key that did not come from the file is written back to it, so a later
						// process start finds it there first.
						try {
							FileOutputStream fos = context.openFileOutput("", 0);
							fos.write(deviceKey.getBytes("UTF-8"));
							fos.close();
						} catch (IOException e) {
						}
					}

					// The device key replaces the initial key
					keyLength = (QqDeviceKey.key = deviceKey.toCharArray()).length;
				}
			}

			char[] textChars = text.toCharArray();
			char[] resultArray = new char[textChars.length];

			// With a key at least as long as the text, positions pair directly; otherwise the key
			// repeats, e.g. for a 10-char text and 4-char key, character 6 is XOR-ed with key[2].
			if (keyLength >= textChars.length) {
				for (i = 0; i < textChars.length; i++) {
					resultArray[i] = (char) (textChars[i] ^ QqDeviceKey.key[i]);
				}
			} else {
				for (i = 0; i < textChars.length; i++) {
					resultArray[i] = (char) (textChars[i] ^ QqDeviceKey.key[i % keyLength]);
				}
			}

			if (resultArray.length != 0) {
				result = new String(resultArray);
			} else {
				result = "";
			}
		}

		return result;
	}

	static {
		// The initial key only sets the minimum length a loaded device key must reach.
		keyCount = 4;
		key = new char[QqDeviceKey.keyCount];
		keyBytes = new byte[QqDeviceKey.keyCount];
		keyLength = 0;
		prefsName = "mobileQQ";
		keyName = "security_key";
		key[1] = 1;
		key[3] = 1;
		keyBytes[1] = 1;
		keyBytes[3] = 1;
	}
}
