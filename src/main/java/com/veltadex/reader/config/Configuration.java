/*
 * Process-wide typed settings with an in-memory cache in front of abstract storage hooks, which
 * subclasses implement; getInstance creates a ConfigShadow. Getters look in the cache first, fall
 * back to the storage hook on a miss, and then cache the result. Setters write through to storage
 * only when the cached value is missing, of another type, or different. Passing checkUinIsExist as
 * true scopes the key to the current account through keyAndUin before both the cache and the
 * storage are used.
 */
package com.veltadex.reader.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class Configuration {
  /**
   * Lazily created singleton; assigning it directly bypasses getInstance.
   */
  public static Configuration mInstance = null;

  /**
   * One map holds values of all types. Each get or put on it is atomic, but a get followed by a
   * put is not atomic as a pair.
   */
  private Map<String, Object> mCache = Collections.synchronizedMap(new HashMap<String, Object>());

  public static synchronized Configuration getInstance() {
    if (mInstance == null) {
      mInstance = new ConfigShadow();
    }

    return mInstance;
  }

  public boolean getBoolean(String key) {
    return getBoolean(key, false, false);
  }

  public boolean getBoolean(String key, boolean checkUinIsExist) {
    return getBoolean(key, checkUinIsExist, false);
  }

  public boolean getBoolean(String key, boolean checkUinIsExist, boolean defValue) {
    if (checkUinIsExist) {
      key = keyAndUin(key);
    }

    Object rtn = mCache.get(key);
    if (rtn == null) {
      // On a miss the default is returned and then cached, so a later call with a different
      // default still gets this first result.
      rtn = getBooleanInternal(key, defValue);
    }

    mCache.put(key, rtn);

    // A key must be used with only one type, because a value cached as another type makes this
    // cast throw ClassCastException.
    return (Boolean)rtn;
  }

  public void setBoolean(String key, boolean value) {
    setBoolean(key, false, value);
  }

  public void setBoolean(String key, boolean checkUinIsExist, boolean value) {
    if (checkUinIsExist) {
      key = keyAndUin(key);
    }

    Object rtn = mCache.get(key);
    // Avoids redundant storage writes, e.g. setBoolean("x", true) twice writes only once; a key
    // never read before is always written.
    if (rtn == null || !(rtn instanceof Boolean) || ((Boolean) rtn).booleanValue() != value) {
      setBooleanInternal(key, value);
      mCache.put(key, value);
    }
  }

  public String getString(String key) {
    // Unlike the Boolean and Integer getters, the string default is an empty string rather than
    // null.
    return getString(key, false, "");
  }

  public String getString(String key, boolean checkUinIsExist) {
    return getString(key, checkUinIsExist, "");
  }

  public String getString(String key, boolean checkUinIsExist, String defValue) {
    if (checkUinIsExist) {
      key = keyAndUin(key);
    }

    Object rtn = mCache.get(key);
    if (rtn == null) {
      rtn = this.getStringInternal(key, defValue);
    }

    mCache.put(key, rtn);

    return (String)rtn;
  }

  public void setString(String key, String value) {
    setString(key, false, value);
  }

  public void setString(String key, boolean checkUinIsExist, String value) {
    if (checkUinIsExist) {
      key = keyAndUin(key);
    }

    Object rtn = mCache.get(key);
    // A null value never equals a cached string, so it is passed to storage.
    if (rtn == null || !(rtn instanceof String) || !((String) rtn).equals(value)) {
      setStringInternal(key, value);
      mCache.put(key, value);
    }
  }

  public int getInt(String key) {
    return getInt(key, false, 0);
  }

  public int getInt(String key, boolean checkUinIsExist) {
    return getInt(key, checkUinIsExist, 0);
  }

  public int getInt(String key, boolean checkUinIsExist, int defValue) {
    if (checkUinIsExist) {
      key = keyAndUin(key);
    }

    Object rtn = mCache.get(key);
    if (rtn == null) {
      rtn = this.getIntInternal(key, defValue);
    }

    mCache.put(key, rtn);

    return (Integer)rtn;
  }

  public void setInt(String key, int value) {
    setInt(key, false, value);
  }

  public void setInt(String key, boolean checkUinIsExist, int value) {
    if (checkUinIsExist) {
      key = keyAndUin(key);
    }

    Object rtn = mCache.get(key);
    if (rtn == null || !(rtn instanceof Integer) || ((Integer) rtn).intValue() != value) {
      setIntInternal(key, value);
      mCache.put(key, value);
    }

  }

  /**
   * Storage hooks; the public getters and setters call these with the final key, after any uin has
   * been appended.
   */
  public abstract boolean getBooleanInternal(String key, boolean defValue);
  public abstract void setBooleanInternal(String key, boolean value);
  public abstract void setIntInternal(String key, int value);
  public abstract int getIntInternal(String key, int defValue);
  public abstract void setStringInternal(String key, String value);
  public abstract String getStringInternal(String key, String defValue);
  public abstract String keyAndUin(String key);
}
