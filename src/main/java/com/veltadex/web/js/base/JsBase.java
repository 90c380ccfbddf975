package com.veltadex.web.js.base;

import com.veltadex.web.js.JsBridge;

/**
 * 页面对象的基类
 */
public class JsBase extends JsBridge.JsBase {
}
