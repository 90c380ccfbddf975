package com.tencent.mobileqq.webview.swift;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.biz.pubaccount.CustomWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the host app's engine of a web view's plug-ins. It hands the page's jsbridge
 * calls to the plug-ins, and the results of activities a plug-in started back to that plug-in.
 */
public class WebViewPluginEngine {

    /** Event: an activity result ("requestCode", "resultCode", "data"). */
    public static final long EVENT_ACTIVITY_RESULT = 0x200000008L;

    private final Activity activity;
    private final CustomWebView webView;
    private final List<WebViewPlugin> plugins;

    /** The engine works with the list itself, so plug-ins added to it later take part too. */
    public WebViewPluginEngine(Activity activity, CustomWebView webView, List<WebViewPlugin> plugins) {
        this.activity = activity;
        this.webView = webView;
        this.plugins = plugins;
        attach();
    }

    private void attach() {
        for (WebViewPlugin plugin : plugins) {
            if (plugin.mRuntime == null) {
                plugin.mRuntime = new WebViewPlugin.PluginRuntime(activity, webView, this);
            }
        }
    }

    /**
     * The plug-in's number in its engine, from 1, which an activity request code carries in bits
     * 16-23; -1 when it is in none.
     */
    public static int a(WebViewPlugin plugin) {
        if (plugin.mRuntime == null) {
            return -1;
        }
        int index = plugin.mRuntime.engine.plugins.indexOf(plugin);
        return index == -1 ? -1 : index + 1;
    }

    /**
     * Offers an event to the plug-ins; true when one took it. An activity result goes to the
     * plug-in its request code names; any other event is about the URL, which the plug-ins take
     * when it is a jsbridge call.
     */
    public boolean a(String url, long type, Map<String, Object> info) {
        attach();
        if (type == EVENT_ACTIVITY_RESULT) {
            int requestCode = (Integer) info.get("requestCode");
            int index = (requestCode >> 16) & 0xff;
            if (index < 1 || index > plugins.size()) {
                return false;
            }
            plugins.get(index - 1).onActivityResult((Intent) info.get("data"), (byte) requestCode, (Integer) info.get("resultCode"));
            return true;
        }
        return url != null && url.startsWith("jsbridge://") && dispatch(url);
    }

    public boolean handleEvent(String url, long type, Map<String, Object> info) {
        return a(url, type, info);
    }

    /** Releases the plug-ins. */
    public void b() {
        for (WebViewPlugin plugin : plugins) {
            plugin.mRuntime = null;
        }
        plugins.clear();
    }

    /** jsbridge://pkgName/method/callback/arg1/arg2... */
    private boolean dispatch(String url) {
        List<String> parts = Uri.parse(url).getPathSegments();
        String pkgName = Uri.parse(url).getAuthority();
        String method = parts.size() > 0 ? parts.get(0) : "";
        String callback = parts.size() > 1 ? parts.get(1) : "";
        String[] args = parts.size() > 2 ? parts.subList(2, parts.size()).toArray(new String[0]) : new String[0];
        for (WebViewPlugin plugin : new ArrayList<WebViewPlugin>(plugins)) {
            if (plugin.handleJsRequest(new JsBridgeListener(webView, callback), url, pkgName, method, args)) {
                return true;
            }
        }
        return false;
    }
}
