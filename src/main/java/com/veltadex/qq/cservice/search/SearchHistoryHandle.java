package com.veltadex.qq.cservice.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltadex.ReaderApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 功能描述：搜索历史<br/>
 * 搜过的词按时间从新到旧保存; 再搜同一个词时它移到最前.
 */
public final class SearchHistoryHandle {
	private static final String PREFS = "SEARCH_HISTORY";
	private static final String KEY = "history";

	private static SearchHistoryHandle instance;

	private SearchHistoryHandle() {
	}

	public static synchronized SearchHistoryHandle getInstance() {
		if (instance == null) {
			instance = new SearchHistoryHandle();
		}
		return instance;
	}

	public synchronized void addHistoryKeyWord(SearchHistory record) {
		ArrayList records = load();
		for (int i = records.size() - 1; i >= 0; i--) {
			if (((SearchHistory) records.get(i)).getWord().equals(record.getWord())) {
				records.remove(i);
			}
		}
		records.add(0, record);
		save(records);
	}

	/**
	 * @return 搜过的词, 最新的在前
	 */
	public synchronized ArrayList<String> getHistorys() {
		ArrayList records = load();
		ArrayList<String> words = new ArrayList<String>();
		for (int i = 0; i < records.size(); i++) {
			words.add(((SearchHistory) records.get(i)).getWord());
		}
		return words;
	}

	public static void clearHistory() {
		prefs().edit().remove(KEY).commit();
	}

	private static SharedPreferences prefs() {
		return ReaderApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static ArrayList load() {
		ArrayList records = new ArrayList();
		try {
			JSONArray array = new JSONArray(prefs().getString(KEY, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				records.add(new SearchHistory(o.getLong("time"), o.getString("word")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return records;
	}

	private static void save(ArrayList records) {
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < records.size(); i++) {
				SearchHistory record = (SearchHistory) records.get(i);
				array.put(new JSONObject().put("time", record.getTime()).put("word", record.getWord()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prefs().edit().putString(KEY, array.toString()).commit();
	}
}
