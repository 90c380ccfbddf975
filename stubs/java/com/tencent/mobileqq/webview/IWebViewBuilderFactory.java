package com.tencent.mobileqq.webview;

import com.tencent.mobileqq.webview.build.WebViewBaseBuilder;

/**
 * Stands in for the host app's factory of web screen builders, by screen type.
 */
public interface IWebViewBuilderFactory {

    WebViewBaseBuilder getWebViewBuilder(int type);
}
