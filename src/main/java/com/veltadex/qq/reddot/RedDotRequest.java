package com.veltadex.qq.reddot;

import com.veltadex.common.BookRouter;
import com.veltadex.net.NetRequest;

public final class RedDotRequest extends NetRequest {
	public RedDotRequest(String params) {
		super(95);
		// The params string is appended after "?", so it must not start with one.
		this.url = (new StringBuilder(String.valueOf(BookRouter.baseUrl))).append("redDotlog?").append(params).toString();
	}
}
