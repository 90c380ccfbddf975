/*
 * Builds the request URL for one book's comment-count query; the listener and context go to
 * ReaderProtocolTask, and the constructor leaves the finished URL in mUrl.
 */
package com.veltadex.task.state;

import android.content.Context;

import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.config.Config;

import java.net.URLEncoder;

/**
 * 书评数量请求
 */
public class CommentNumberTask extends ReaderProtocolTask {

	/** 请求书评API **/
	private static final String PROTOCOL_COMMENT_NUMBER = "http://reader.example/cgi-bin/common_async_cgi?%s&plat=1&version=7.3.0&param=%s";

	public CommentNumberTask(ReaderNetTaskListener listener, Context context, String bid) {
		super(listener, context);
		String gtkParam = "g_tk=" + String.valueOf(Config.UserConfig.getGtk(context));
		// The bid is spliced into the JSON unquoted and unescaped, so it lands there as a raw JSON
		// value.
		String param = "{\"key0\":{\"param\":{\"bid\":" + bid + "},\"module\":\"reader_comment_read_svr\",\"method\":\"GetReadAllEndPageMsg\"}}";
		// The first placeholder takes the g_tk pair verbatim; the second takes the JSON,
		// URL-encoded so its braces and quotes survive as one query value.
		mUrl = String.format(PROTOCOL_COMMENT_NUMBER, gtkParam, URLEncoder.encode(param));
	}
}
