package com.veltadex.offline;

import com.veltadex.net.NetRequest;

/**
 * 页面通过mclient取数据的请求; 应答以 javascript:function(数据) 回给以key注册的页面
 */
public final class DataRequest extends NetRequest {
	final String function;
	final String key;

	public DataRequest(String url, String function, String key) {
		super(TYPE_OFFLINE_REQUEST_GET_DATA);
		this.url = url;
		this.function = function;
		this.key = key;
	}
}
