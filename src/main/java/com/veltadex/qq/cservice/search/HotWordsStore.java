package com.veltadex.qq.cservice.search;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * 功能描述：最近一次取到的热词, 下次打开搜索时先显示它们
 */
public final class HotWordsStore {
	private static final String PREFS = "SEARCH_HOT_WORDS";
	private static final String KEY = "words";

	private HotWordsStore() {
	}

	public static ArrayList load(Context context) {
		ArrayList words = new ArrayList();
		try {
			JSONArray array = new JSONArray(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "[]"));
			for (int i = 0; i < array.length(); i++) {
				words.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return words;
	}

	public static void save(Context context, ArrayList words) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, new JSONArray(words).toString())
				.commit();
	}
}
