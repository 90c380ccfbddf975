package com.veltadex.web.js;

import com.veltadex.pluginterface.ReaderPluginBase;

/**
 * Js 接口 JSContent: 页面间的跳转; 各宿主实现跳转方法(JSContentForQQ)
 */
public abstract class JSContent extends JsRoot {

	/**
	 * 页面打开的对话框的回调
	 */
	public interface DialogCloseCallback {
		/**
		 * 页面关闭了对话框
		 */
		void onClose();

		/**
		 * 页面要购买礼包; json中packageid为礼包号
		 */
		void openBuyPack(String json);
	}

	private DialogCloseCallback dialogCloseCallback;

	public JSContent() {
	}

	public JSContent(ReaderPluginBase plugin) {
		super(plugin);
	}

	public void setDialogCloseCallBack(DialogCloseCallback callback) {
		dialogCloseCallback = callback;
	}

	public void closeDialog() {
		if (dialogCloseCallback != null) {
			dialogCloseCallback.onClose();
		}
	}

	public void openBuyPack(String json) {
		if (dialogCloseCallback != null) {
			dialogCloseCallback.openBuyPack(json);
		}
	}

	/**
	 * 站内相对地址补全为完整地址
	 */
	public abstract String getToalUrl(String url);

	/**
	 * json中position为选中的栏目
	 */
	public abstract void onTabSelected(String json);

	public abstract void openInternal(String url);

	public abstract void closeDetail();

	public abstract void openDetail(String url);

	public abstract void openSoSo(String url);

	public abstract void openDetailMore(String json);

	public abstract void openExternal(String json);
}
