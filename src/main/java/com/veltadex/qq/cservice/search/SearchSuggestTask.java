package com.veltadex.qq.cservice.search;

import android.content.Context;

import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.net.NetTask;

import java.net.URLEncoder;

/**
 * 输入框的联想词: 应答为 {"key":输入的词,"list":[联想词...]}
 */
public final class SearchSuggestTask extends ReaderProtocolTask {

	public SearchSuggestTask(ReaderNetTaskListener listener, String keyword, Context context) {
		super(listener, context);
		mUrl = NetTask.VELTADEX_SEARCH_AUTO_KEYWORDS + URLEncoder.encode(keyword);
	}
}
