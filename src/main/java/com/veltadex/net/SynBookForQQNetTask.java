/*
 * Builds a book sync request with message id 8 and stores it in mRequest as the UTF-8 bytes of a
 * JSON object. Both constructors set the type and qqnum fields from the caller; the ADD, DEL and
 * BATCH_DEL constants hold type values. The first constructor adds a single bookId, and the second
 * adds a data array of ids. The JSON text is logged before it is encoded.
 */
package com.veltadex.net;

import com.veltadex.config.Log;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向手Q发送书籍相关请求
 */
public class SynBookForQQNetTask extends NetTask {
	public static final String TYPE = "type";
	public static final String BOOK_ID = "bookId";
	public static final String DATA = "data";
	public static final String QQ_NUM = "qqnum";
	
	public static final String ADD = "add";
	public static final String DEL = "del";
	public static final String BATCH_DEL = "batdel";
	
	/**
	 * Single-book form: the id goes under bookId and no data field is sent.
	 */
	public SynBookForQQNetTask(String key, long id, String qqNum){
		super(8);
		JSONObject jObj = new JSONObject();
		try {
			jObj.put(TYPE, key);
			jObj.put(QQ_NUM, qqNum);
			jObj.put(BOOK_ID, id); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String send = jObj.toString();
		Log.i("synbookQQ", "send : " + send);
		try {
			// If encoding fails, the error is only printed and mRequest keeps its previous value.
			mRequest = send.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * List form: the ids are copied in list order into a JSON array under data, and an empty list
	 * sends an empty array.
	 */
	public SynBookForQQNetTask(String key, List<Long> ids, String qqNum){
		super(8);
		JSONObject jObj = new JSONObject();
		try {
			jObj.put(TYPE, key);
			jObj.put(QQ_NUM, qqNum);
			JSONArray dataArray = new JSONArray();
			for(Long id : ids){
				dataArray.put(id.longValue());
			}
			jObj.put(DATA, dataArray); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String send = jObj.toString();
		Log.i("synbookQQ", "send : " + send);
		try {
			mRequest = send.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
