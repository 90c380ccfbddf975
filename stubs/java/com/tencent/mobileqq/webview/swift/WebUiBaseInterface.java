package com.tencent.mobileqq.webview.swift;

/**
 * Stands in for the host app's mark of an activity built as one of its web screens.
 */
public interface WebUiBaseInterface {
}
