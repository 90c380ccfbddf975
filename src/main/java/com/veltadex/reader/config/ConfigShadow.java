/*
 * Persists configuration values in the app's "SETTING" SharedPreferences, which it reaches through
 * the plugin runtime. It also scopes per-account keys by appending the current account uin.
 */
package com.veltadex.reader.config;

import android.content.SharedPreferences;

import com.veltadex.ReaderPluginManager;
import com.veltadex.ReaderRuntime;

public class ConfigShadow extends Configuration{

    /**
     * Both fields are set when the object is constructed, so the plugin runtime and its app must
     * exist by the time Configuration.getInstance first creates this object.
     */
    private ReaderRuntime mRuntime = ReaderPluginManager.getInstance().getRuntime();

    private SharedPreferences mSetting = mRuntime.getApp().getSharedPreferences("SETTING",0);

    @Override
    public void setIntInternal(String key, int value) {
        // commit() writes to storage on the calling thread before it returns.
        mSetting.edit().putInt(key, value).commit();
    }

    @Override
    public int getIntInternal(String key, int defValue) {
        return mSetting.getInt(key, defValue);
    }

    @Override
    public String getStringInternal(String key, String defValue) {
        return mSetting.getString(key, defValue);
    }

    @Override
    public void setStringInternal(String key, String value) {
        mSetting.edit().putString(key, value).commit();
    }

    @Override
    public boolean getBooleanInternal(String key, boolean defValue) {
        return mSetting.getBoolean(key, defValue);
    }

    @Override
    public void setBooleanInternal(String key, boolean value) {
        mSetting.edit().putBoolean(key, value).commit();
    }

    @Override
    public String keyAndUin(String key) {
        // Plain concatenation, e.g. key "font" with uin 12345 becomes "font12345".
        return key + mRuntime.getCurrentAccountUin();
    }
}
