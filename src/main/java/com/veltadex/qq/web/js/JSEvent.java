/*
 * Holds integer message codes for internal events. All but one are formed as offsets from a shared
 * private base, which keeps them apart from small values such as the zero code declared last.
 */
package com.veltadex.qq.web.js;

/**
 * 内部事件消息定义
 * 
 */
public final class JSEvent {
	/**
	 * This base is added to each offset below, giving values from 100001 to 100022. A new code
	 * should take offset 23 so that no two events share a value.
	 */
	private static final int JS_ENV_BASE = 100000;
	//离线书架刷新title事件
	public static final int JS_OFFLINE_BOOKSHELF_REFRESH_TITLE = JS_ENV_BASE + 2;
	/**
	 * Offset 1 is declared after offset 2, but each value comes only from its offset, so the
	 * declaration order changes no code.
	 */
	public static final int JS_ENV_REFRESH_CONTENTS_BOTTOM_BUTTON = JS_ENV_BASE + 1;
	public static final int JS_ENV_OPEN_DETAIL = JS_ENV_BASE + 3;
	public static final int JS_ENV_OPEN_DETAIL_MORE = JS_ENV_BASE + 4;
	public static final int JS_EVN_OPEN_INTERNAL = JS_ENV_BASE + 5;
	public static final int JS_ENV_OPEN_SOSO = JS_ENV_BASE + 6;
	public static final int JS_ENV_OPEN_EXTERNAL = JS_ENV_BASE + 7;
	public static final int JS_CLOSE_DETAIL = JS_ENV_BASE + 8;
	public static final int JS_ENV_RETRY = JS_ENV_BASE + 9;
	public static final int JS_ENV_CONTENTS_RELOAD = JS_ENV_BASE + 10;
	public static final int JS_ENV_SWITCH_TAB = JS_ENV_BASE + 11;
	public static final int JS_ENV_RELOAD = JS_ENV_BASE + 12;
	// 设定目标网址的参数
	public static final int JS_ENV_SET_DEST_URL = JS_ENV_BASE + 13;
	// 点击了购买书籍
	public static final int JS_ENV_BUY_BOOK = JS_ENV_BASE + 14;
	/**
	 * Offsets 15 and 16 give 100015 and 100016, next to the buy-book code at 100014.
	 */
	public static final int JS_ENV_PAY_CANCEL = JS_ENV_BASE + 15;
	public static final int JS_ENV_PAY_DONE = JS_ENV_BASE + 16;
	// 打开一本线上书籍
	public static final int JS_ENV_OPEN_ONLINE_BOOK = JS_ENV_BASE + 17;
	// 关闭当前界面
	public static final int JS_ENV_CLOSE_WEBVIEW = JS_ENV_BASE + 18;
	public static final int JS_ENV_SHOW_REDTOUCH = JS_ENV_BASE + 19;
	//显示详情对话框
	public static final int JS_ENV_SHOW_DETAIL_DIALOG = JS_ENV_BASE + 20;
	//在主界面中打开指定Tab
	public static final int JS_ENV_OPEN_TAB_IN_MAIN = JS_ENV_BASE + 21;
	//在客户端内部打开一本书的详情页，并联动下载
	public static final int JS_ENV_OPEN_DETAIL_DOWNLOAD = JS_ENV_BASE+22;
	//环境更多选项按钮以下Item的点击事件
	public static final int ENV_MORE_OPT_ITEM_CLICKED = 0;
}
