package com.veltadex.qq;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SecurityUtile
{
  private static volatile int keyLength;
  private static final String EMPTY_STRING = "";
  private static char[] keyChars = new char[0];
  private static byte[] maskBytes = new byte[0];
  private static int maskLength = 4;
  static String prefsName = "mobileQQ";
  static String prefsKeyName = "security_key";
  
  // Loads the key from the key file, the preferences, the device id or the MAC address, in that order
  public static void initKey(Context context)
  {
    String candidate;
    synchronized ("")
    {
      String key = null;
      if (keyFileExists(context)) {
        try
        {
          candidate = readKeyFile(context);
          if ((candidate == null) || (candidate.length() < keyChars.length))
          {
            Thread.sleep(200L);
            candidate = readKeyFile(context);
          }
          key = candidate;
        }
        catch (Exception e) {}
      }
      if ((key == null) || (key.length() < keyChars.length))
      {
        key = context.getSharedPreferences(prefsName, 0).getString(prefsKeyName, null);
        if ((key == null) || (key.length() < keyChars.length)) {
          try
          {
            candidate = ((TelephonyManager)context.getApplicationContext().getSystemService("phone")).getDeviceId();
            if ((candidate == null) || (candidate.length() < keyChars.length)) {
              candidate = ((WifiManager)context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
            }
            key = candidate;
          }
          catch (Exception e) {}
        }
        if ((key == null) || (key.length() < keyChars.length)) {
          key = "";
        }
        try
        {
          writeKeyFile(context, key);
        }
        catch (IOException e) {}
      }
      keyChars = key.toCharArray();
      keyLength = keyChars.length;
    }
  }
  
  // The host's friend list stores its columns XORed with the key; XOR is its own inverse
  public static String decode(Context context, String text)
  {
    return xorString(context, text);
  }

  // XORs the text with the key, repeating the key when the text is longer
  private static String xorString(Context context, String text)
  {
    String result = null;
    if (text != null)
    {
      try
      {
        if (keyLength == 0) {
          initKey(context);
        }
        char[] sourceChars = text.toCharArray();
        char[] resultChars = new char[sourceChars.length];
        if (keyLength >= sourceChars.length)
        {
          for (int i = 0; i < sourceChars.length; i++) {
            resultChars[i] = ((char)(sourceChars[i] ^ keyChars[i]));
          }
        }
        else {
          for (int j = 0; j < sourceChars.length; j++) {
            resultChars[j] = ((char)(sourceChars[j] ^ keyChars[(j % keyLength)]));
          }
        }
        result = resultChars.length == 0 ? "" : new String(resultChars);
      }
      catch (Throwable e) {}
    }
    return result;
  }
  
  public static String crypt(Context context, String text)
  {
    return xorString(context,text);
  }
  
  public static byte[] xorBytes(byte[] data, int length)
  {
    if (data != null)
    {
      for (int i = 0; i < length; i++)
      {
        data[i] = ((byte)(data[i] ^ maskBytes[(i % maskLength)]));
      }
    }
    return data;
  }
  
  public static void xorBytes(byte[] data, int offset, int count, long position, int total)
  {
    if ((data != null) && (position < total))
    {
      int remaining = (int)(total - position);
      int j = Math.min(remaining, count);
      for (int i = 0; i < j; i++)
      {
        data[i + offset] = ((byte)(data[i + offset] ^ maskBytes[((int)((i + position) % maskLength))]));
      }
    }
  }
  
  private static String readKeyFile(Context context)
    throws IOException
  {
    FileInputStream input = context.openFileInput("");
    byte[] content = new byte[input.available()];
    input.read(content);
    input.close();
    return new String(content, "UTF-8");
  }
  
  private static void writeKeyFile(Context context, String content)
    throws IOException
  {
    FileOutputStream output = context.openFileOutput("", 0);
    output.write(content.getBytes("UTF-8"));
    output.close();
  }
  
  private static boolean keyFileExists(Context context)
  {
    return (context.getFileStreamPath("") != null) && (context.getFileStreamPath("").exists());
  }
}
