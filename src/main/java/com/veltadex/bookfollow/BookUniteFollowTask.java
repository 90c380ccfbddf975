/*
 * Builds the request URL for one of two shelf service methods and, after a successful reply,
 * stores the follow switch in user config. A query request sends a fixed parameter. A set request
 * substitutes the wanted switch value into its JSON template. Both URL-encode the JSON and append
 * the user's g_tk key from Config.
 */
package com.veltadex.bookfollow;

import android.content.Context;

import com.veltadex.config.Config;
import com.veltadex.net.NetTask;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户关注书籍网络请求任务。
 *
 */
public class BookUniteFollowTask extends NetTask {

    public static final String METHOD_GET_FOLLOW = "QueryUserBatchFollowSwitch";
    public static final String METHOD_SET_FOLLOW = "SetUserBatchFollowSwitch";
	private String paramFromGet = "{\"key0\":" +
			"{\"param\":{\"switch\":1}," +
			"\"module\":\"reader_book_shelf_svr\"," +
			"\"method\":\"QueryUserBatchFollowSwitch\"" +
			"}}";

	/**
	 * String.format fills %1$s with follow; for example, follow 1 yields "switch":1.
	 */
	private String paramFromSet = "{\"key0\":" +
			"{\"param\":{\"switch\":%1$s}," +
			"\"module\":\"reader_book_shelf_svr\"," +
			"\"method\":\"SetUserBatchFollowSwitch\"" +
	"}}";

	public String mMethod;

	public int mFollow;

	public String mCallback;

	public BookUniteFollowTask(Context context, String method, int follow) {
		super(98);
		this.context = context;
		mMethod = method;
		mFollow = follow;
		// A method string matching neither constant leaves mUrl unassigned by this constructor.
		if (METHOD_GET_FOLLOW.equals(method)){
			mUrl = "https://shelf-api.example/cgi-bin/reader_csrf_cgi?param=" + URLEncoder.encode(paramFromGet) + "&g_tk=" + Config.UserConfig.getGtkVKey(context) + "&plat=1";
		} else if (METHOD_SET_FOLLOW.equals(method)) {
			mUrl = "https://shelf-api.example/cgi-bin/reader_csrf_cgi?param=" + URLEncoder.encode(String.format(paramFromSet,follow)) + "&g_tk=" + Config.UserConfig.getGtkVKey(context) + "&plat=1";
		}
	}

	public BookUniteFollowTask(Context context, String method) {
		this(context, method, 0);
	}

	public String getMethod(){
		return mMethod;
	}

	public void saveFollow(JSONObject json){
		try {
			// Query replies carry the server's switch_value; for a set call, the requested mFollow
			// is stored instead.
			if (mMethod.equals(METHOD_GET_FOLLOW)){
				int follow = json.getJSONObject("data").getJSONObject("key0").getJSONObject("retBody").getJSONObject("data").getInt("switch_value");
				Config.UserConfig.setUserBookUniteFollow(context, follow);
			} else {
				Config.UserConfig.setUserBookUniteFollow(context, mFollow);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onError(e);
		}
	}
}
