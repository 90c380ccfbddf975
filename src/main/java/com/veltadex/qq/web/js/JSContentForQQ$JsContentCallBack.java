package com.veltadex.qq.web.js;

public interface JSContentForQQ$JsContentCallBack{
	public void onDialogClose(String data);
}
