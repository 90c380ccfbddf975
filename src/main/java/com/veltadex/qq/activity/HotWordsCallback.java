package com.veltadex.qq.activity;

import java.io.InputStream;
import java.util.ArrayList;

import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.net.http.HttpUtils;
import com.veltadex.qq.cservice.search.HotWordsStore;

import org.json.JSONArray;
import org.json.JSONObject;

final class HotWordsCallback implements ReaderNetTaskListener {
	final SearchActivity activity;

	HotWordsCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConnectionError(ReaderProtocolTask task, Exception e) {
		activity.getHandler().sendEmptyMessage(1007);
	}

	@Override
	public final void onConnectionRecieveData(ReaderProtocolTask task, InputStream input, long size) {
		try {
			String res = HttpUtils.readString(input);
			JSONObject json = new JSONObject(res);
			JSONArray rows = json.getJSONArray("keywds");
			activity.hotWords = new ArrayList();
			if (rows != null) {
				for (int i = 0; i < rows.length(); i++) {
					String word = rows.getString(i);
					activity.hotWords.add(word);
				}
			}
			int next = json.getInt("next");
			activity.hotWordsView.setNext(next);
			HotWordsStore.save(activity.getContext(), activity.hotWords);
			activity.getHandler().sendEmptyMessage(1006);
		} catch (Exception e) {
			activity.getHandler().sendEmptyMessage(1007);
		}
	}
}
