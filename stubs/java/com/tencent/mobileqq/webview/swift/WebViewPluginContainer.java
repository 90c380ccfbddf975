package com.tencent.mobileqq.webview.swift;

/**
 * Stands in for the host app's mark of an activity that holds web view plug-ins.
 */
public interface WebViewPluginContainer {
}
