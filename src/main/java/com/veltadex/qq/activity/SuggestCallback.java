package com.veltadex.qq.activity;

import java.io.InputStream;

import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.net.http.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class SuggestCallback implements ReaderNetTaskListener {
	final SearchActivity activity;

	SuggestCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConnectionError(ReaderProtocolTask task, Exception e) {
	}

	@Override
	public final void onConnectionRecieveData(ReaderProtocolTask task, InputStream input, long size) {
		try {
			String res = HttpUtils.readString(input);
			JSONObject json = new JSONObject(res);
			String key = json.getString("key");
			String newKeyword = activity.keyword;
			String lastKeyword = activity.lastKeyword;
			if (key == null || (!key.equals(newKeyword) || key.equals(lastKeyword))) {
				return;
			}

			activity.suggestions.clear();
			activity.searchHandler.sendEmptyMessage(2);
			JSONArray list = json.getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				String keyword = list.getString(i);
				activity.suggestions.add(keyword);
			}

			if (activity.suggestions != null && activity.suggestions.size() > 0) {
				activity.searchHandler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
