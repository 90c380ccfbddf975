/*
 * Stores string pairs for page scripts in the private "LOCAL_STORAGE" SharedPreferences file of
 * the given context. get returns null for an absent key.
 */
package com.veltadex.web.js;

import android.content.Context;
import android.content.SharedPreferences;

public class JSLocalStorage extends JsObjects.JsObject {

    private Context context;

    public JSLocalStorage(Context context) {
        this.context = context;
    }

    public String get(String key) {
        SharedPreferences sp = context.getSharedPreferences("LOCAL_STORAGE", Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    public void put(String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("LOCAL_STORAGE", Context.MODE_PRIVATE);
        // commit writes synchronously, so a get that follows on the same context sees the new
        // value.
        sp.edit().putString(key, value).commit();
    }
	
	public void remove(String key) {
		SharedPreferences sp = context.getSharedPreferences("LOCAL_STORAGE", Context.MODE_PRIVATE);
		sp.edit().remove(key).commit();
	}
    
}
