package com.tencent.mobileqq.webview;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.webview.build.WebViewBaseBuilder;

/**
 * Stands in for the host app's director of a web screen: it runs the builder's steps in order and
 * keeps how long each took, in ms: a all of them, b the layout, c the content, d the title bar
 * (with the bottom bar), e the web view, its plug-ins and the first data, f the window.
 */
public class WebViewDirector {

    private final WebViewBaseBuilder builder;
    public long a;
    public long b;
    public long c;
    public long d;
    public long e;
    public long f;

    public WebViewDirector(WebViewBaseBuilder builder) {
        this.builder = builder;
    }

    public void a(Bundle savedInstanceState, AppInterface app, Intent intent) {
        long start = System.currentTimeMillis();
        builder.a(savedInstanceState);
        long window = System.currentTimeMillis();
        builder.buildLayout();
        long layout = System.currentTimeMillis();
        builder.buildContentView(savedInstanceState);
        long content = System.currentTimeMillis();
        builder.buildTitleBar();
        builder.buildBottomBar();
        long titleBar = System.currentTimeMillis();
        builder.buildWebView();
        builder.onWebViewReady();
        builder.buildData();
        long end = System.currentTimeMillis();
        f = window - start;
        b = layout - window;
        c = content - layout;
        d = titleBar - content;
        e = end - titleBar;
        a = end - start;
    }
}
