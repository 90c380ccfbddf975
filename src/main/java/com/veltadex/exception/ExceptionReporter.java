/*
 * Batches exception reports and uploads them as a JSON array. Callers pass ExceptionInfo objects
 * to addException on the single shared instance. They wait in a pool until at least a minute has
 * passed since the last upload, or until a "bookstand_open" entry arrives. Then the whole pool is
 * serialized and sent with ExceptionUploadTask, and upload responses and errors are not acted on.
 */
package com.veltadex.exception;

import android.content.Context;

import com.veltadex.net.NetCallback;
import com.veltadex.net.NetRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExceptionReporter implements NetCallback {
	/**
	 * Created lazily by getInstance, so it keeps the context from the first call.
	 */
	private static ExceptionReporter instance = null;
	private Context m_context;
	private ArrayList pool;
	/**
	 * Minimum gap in milliseconds between two uploads; only a new exception can trigger an upload.
	 */
	private final long interval = 60 * 1000;
	/**
	 * Cap on pooled exceptions between uploads; once it is reached, further ones are dropped.
	 */
	private final int maxCount = 10;
	private final String url = "http://";
	private long lastReportTime = 0;

	private ExceptionReporter(Context context) {
		this.m_context = context;
		this.pool = new ArrayList();
	}

	public static synchronized ExceptionReporter getInstance(Context context) {
		if (ExceptionReporter.instance == null) {
			ExceptionReporter.instance = new ExceptionReporter(context);
		}
		return ExceptionReporter.instance;
	}

	public final void addException(ExceptionInfo ex) {
		if (ex == null) {
			return;
		}
		long now = System.currentTimeMillis();
		// The first exception only starts the clock, so it is pooled rather than sent unless its
		// type forces an upload.
		if (this.lastReportTime == 0) {
			this.lastReportTime = now;
		}
		// Example: entries at 0 s and 30 s are pooled, and one at 61 s joins them so all three are
		// sent together.
		if (now - this.lastReportTime >= this.interval || "bookstand_open".equals(ex.type)) {
			this.pool.add(ex);
			if (this.pool != null && this.pool.size() != 0) {
				JSONArray array = new JSONArray();
				String jsonString = null;
				try {
					Iterator iterator = this.pool.iterator();
					while (iterator.hasNext()) {
						ExceptionInfo exception = (ExceptionInfo) iterator.next();
						JSONObject obj = new JSONObject();
						obj.put("exception", exception.exceptionText);
						obj.put("type", exception.type);
						obj.put("time", exception.getTime());
						obj.put("uid", exception.uid);
						obj.put("url", exception.url);
						obj.put("downloadurl", exception.downloadUrl);
						array.put(obj);
					}
					jsonString = array.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ExceptionUploadTask task = new ExceptionUploadTask(jsonString);
				task.setCallback(this);
				task.start();
			}
			// The time is reset and the pool cleared after the task starts, so each entry is
			// uploaded at most once.
			this.lastReportTime = now;
			this.pool.clear();
		} else if (this.pool != null && this.pool.size() < this.maxCount) {
			this.pool.add(ex);
		}
	}

	@Override
	public final void onResponse(NetRequest request, InputStream stream, int code) {
	}

	@Override
	public final void onError(NetRequest request, Exception e) {
	}

	@Override
	public final Context getContext() {
		return this.m_context;
	}
}
