package com.veltadex.web.js.bridge;

import com.veltadex.web.js.JsBridge;

/**
 * 页面对象的基类
 */
public class BaseJsInterface extends JsBridge.JsBase {
}
