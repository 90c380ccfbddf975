package com.veltadex.qq.cservice.search;

import android.content.Context;

import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.config.ServerUrl;

public class SearchHotWordsTask extends ReaderProtocolTask{
	
	public static final String VELTADEX_HOTWORDS = "http://tags.booksearch.example/4_9/search/tag?next=";
	
	public SearchHotWordsTask(ReaderNetTaskListener taskListner,int type, Context context) {
		super(taskListner, context);
		// Always requests the first page of 10 entries; VELTADEX_HOTWORDS plays no part in this
		// URL.
		mUrl = ServerUrl.PROTOCOL_URL + "hotSearchRank?pageNo=1&pageSize=10&type=" + type;
		
	}
}
