/*
 * Runs a background HTTP GET asking the server how to download a whole book, then reports through
 * a DownloadCallback. run builds identifying headers from ReaderSettings, parses the JSON reply,
 * stores its fields on the shared DownloadInfo and calls exactly one callback method chosen by the
 * reply code.
 */
package com.veltadex.online;

import android.content.Context;
import android.util.Log;

import com.veltadex.net.http.HttpConnector;
import com.veltadex.net.http.HttpResponseException;
import com.veltadex.session.ReaderSettings;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public final class DownloadThread extends Thread {

	private DownloadCallback callback = null;
	DownloadInfo task;

	public DownloadThread(DownloadInfo task) {
		this.task = task;
	}

	/**
	 * Must be set before start, because run calls the callback without a null check on every path.
	 */
	public final void setCallback(DownloadCallback cb) {
		this.callback = cb;
	}

	public final void run() {
		Context ctx = null;
		if (callback != null) {
			ctx = callback.getAppContext();
		}
		long uin = ReaderSettings.getUin(callback.getAppContext());
		String sid = uin + "";
		// A uin of 0 is sent as an empty sid header.
		if (sid.equals("0")) {
			sid = "";
		}
		String usid = ReaderSettings.getUsid(ctx);
		BasicHeader[] headers = { new BasicHeader("text_type", "1"),
				new BasicHeader("sid", sid),
				new BasicHeader("usid", usid),
				new BasicHeader("nosid", "1"),
				new BasicHeader("c_platform", "mqqandroid"),
				new BasicHeader("c_version", "veltadex_1.0.460.0688_android_qqplugin"),
				new BasicHeader("ua", ReaderSettings.getUserAgent())};
        InputStream stream = null;
        String url = new StringBuffer()
				.append("http://download.example/bookalldowntxt?")
				.append("bid=" + task.getBookId()).toString();
		try {
			stream = HttpConnector.request(url, "GET", headers, ctx);
			String json = HttpConnector.readString(stream);
			JSONObject jsonObj = new JSONObject(json);
			// Each field is cast to String; a missing key or non-string value throws and ends in
			// onDownloadFailed through the generic handler.
			String code = (String) jsonObj.get("code");
			String message = (String) jsonObj.get("message");
			String down_url = (String) jsonObj.get("down_url");
			String buy_url = (String) jsonObj.get("buy_url");
			task.setMessage(message);
			// Code "-10" means a purchase is needed, "0" means success with down_url, and any
			// other code fails.
			if ("-10".equals(code)) {
				task.setBuyUrl(buy_url);
				callback.onPurchaseRequired(task);
			} else if ("0".equals(code)) {
				task.setDownloadUrl(down_url);
				callback.onDownloadSuccess(task);
			} else {
				callback.onDownloadFailed(task);
			}

		} catch (HttpResponseException e) {
			// HTTP-level errors get a fixed network-failure message instead of the server's.
			Log.e("NetTask", "HttpResponseException:" + e.getStateCode());
			task.setMessage("网络链接失败！");
			callback.onDownloadFailed(task);

		} catch (Exception e) {
			task.setMessage("获取下载资源失败");
			callback.onDownloadFailed(task);

		} finally {
			// The stream is closed whatever the outcome, and a failing close is ignored.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}

	}
}
