/*
 * Batches reported reader exceptions in memory and sends them to a server as a JSON array.
 * recordException opens a one-minute window at the first report and keeps up to ten reports inside
 * it. The first report after the window ends, or any report of type "bookstand_open", is added and
 * triggers uploadPending. uploadPending serializes every pending entry and starts an
 * UploadExceptionTask with this object as its listener, after which the list is cleared and a new
 * window starts. getInstance shares one instance, and the listener callbacks have empty bodies.
 */
package com.veltadex.error;

import android.content.Context;

import com.veltadex.net.NetTask;
import com.veltadex.net.ReaderNetListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常处理类，异常需要发送给server
 * @see ReaderException
 */
public class ReaderExceptionHandler implements ReaderNetListener {
	private ArrayList pendingExceptions;
	
	private static ReaderExceptionHandler instance = null;
	private Context context;
	/**
	 * Window length: 60 * 1000 = 60000 ms.
	 */
	private final long intervalMillis = 60 * 1000l; //一分钟
	private final int maxPending = 10;
	private final String httpPrefix = "http://";
	private long windowStart = 0;
	
	private ReaderExceptionHandler(Context context){
		this.context = context;
		pendingExceptions = new ArrayList();
	}
	
	/**
	 * The first caller's context is kept; later calls return the same instance whatever context
	 * they pass.
	 */
	public static synchronized ReaderExceptionHandler getInstance(Context context) {
		if (instance == null) {
			instance = new ReaderExceptionHandler(context);
		}
		return instance;
	}
	
	
	/**
	 * 每分钟发送一次积累的异常，未超过一分钟存入pendingExceptions；
	 * bookstand_open类型的异常会立即触发发送
	 */
	public void recordException(ReaderException e) {
		if(null == e) {
			return;
		}
		final long now = System.currentTimeMillis();
		
		if(windowStart == 0){
			windowStart = now;
		}
		//新的窗口间开始，新建一个upload task，将之前的pending信息上传
		if (now - windowStart >= intervalMillis || e.getType().equals("bookstand_open")) { 
			//upload pending
			pendingExceptions.add(e);
			// The triggering report is added before the upload even when ten are already pending,
			// so a batch can hold eleven; e.g. ten queued, then a report at 61 s gives eleven
			// entries.
			uploadPending();
			// The new window starts at the triggering report's time, not at the old start plus one
			// minute.
			windowStart = now;
			//clear pending record
			pendingExceptions.clear();
		} else { //还在一个窗口内			
			// Reports beyond the tenth within one window are dropped.
			if(null != pendingExceptions && pendingExceptions.size()<maxPending){
				pendingExceptions.add(e);
			}
		}
	}
	
	
	private void uploadPending() {
		if (pendingExceptions == null || pendingExceptions.size() == 0) {
			return;
		}
		
		JSONArray jArr = new JSONArray();
		JSONObject j;
		String postdata = null;
		try {
			for (Iterator it = pendingExceptions.iterator(); it.hasNext();) {
				ReaderException e = (ReaderException) it.next();
				
				j = new JSONObject();
				j.put("exception", e.getException());
				j.put("type", e.getType());
				j.put("time", e.getTime());
				j.put("uid", e.getUid());
				j.put("url", e.getUrl());
				j.put("downloadurl", e.getDownloadUrl());
				jArr.put(j);
			}
			
			postdata = jArr.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			postdata = null;
		}

		// The task receives the finished JSON text, so clearing the list after upload does not
		// affect what is sent.
		UploadExceptionTask uploadTask = new UploadExceptionTask(postdata);
		uploadTask.setListener(this);
		uploadTask.start();
	}




	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void onDataReceived(NetTask task, InputStream data, int offset,
			int length) {
	}

	@Override
	public void onError(NetTask task, Exception e) {
	}
}
