/*
 * Sends an oper code for private reading of a book as a form-encoded POST to the reader CGI. The
 * constructor builds the URL and the body once and keeps them in final fields. getUrl and getBody
 * return these fields unchanged, while getRequestType and getMediaType declare the POST and its
 * form content type.
 */
package com.veltadex.net;

import android.content.Context;

import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.Version;
import com.squareup.okhttp.MediaType;

import org.json.JSONObject;

public class SetPrivateReadTask extends BaseCgiTask {

	private final String mUrl;
	private final byte[] mRequest;
	
	public SetPrivateReadTask(Context context, long bid, int oper) {
		mUrl = makeRequestUrl(context);
		mRequest = makeRequestBody(bid, oper);
	}

	@Override
	protected RequestType getRequestType() {
		return RequestType.POST;
	}

	@Override
	protected String getUrl() {
		return mUrl;
	}

	@Override
	protected byte[] getBody() {
		return mRequest;
	}

	@Override
	protected MediaType getMediaType() {
		return MediaType.parse("application/x-www-form-urlencoded");
	}
	
	/**
	 * The g_tk value is read from the Context at construction, so a later change to it does not
	 * reach this task.
	 */
	private String makeRequestUrl(Context context) {
		StringBuilder surl = new StringBuilder(ReaderCgiConstant.READER_CSRF_CGI_URL);

		surl.append("?qqVersion=").append(Version.QQ_VERSION)
			.append("&refer=veltadex")
			.append("&plat=1")
			.append("&g_tk=").append(Config.UserConfig.getGtkVKey(context));
		
		return surl.toString();
	}
	
	/**
	 * The body is the text param= followed by raw JSON, for example
	 * param={"0":{"param":{"bid":5,"oper":1},"module":…,"method":…}}, encoded with the platform
	 * default charset. Any exception yields an empty body instead of failing construction.
	 */
	private byte[] makeRequestBody(long bid, int oper) {
		byte[] request;
		
		JSONObject req = new JSONObject();
		try {
			JSONObject js = new JSONObject();
			JSONObject param = new JSONObject();
			param.put("bid", bid);
			param.put("oper", oper);
			js.put("param", param);
			js.put("module", "reader_shuyou_mt_svr");
			js.put("method", "SetSecretRead");
			
			req.put("0", js);		
			String r = "param=" + req.toString();
			request = r.getBytes();
			
		} catch (Exception e) {
			Log.d("NetTask", e.toString());
			request = new byte[0];
		} 
		
		return request;
	}
}
