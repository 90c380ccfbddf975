/*
 * Runs on the UI thread and calls a page function on the comment web view, passing the data
 * unquoted; for example function cb with data {"a":1} loads javascript:cb({"a":1}). Does nothing
 * if the web view is null.
 */
package com.veltadex.qq.web.js;

final class ScriptCallRunnable implements Runnable {
    private final String functionName;
    private final String data;
    final CommentCallback callback;

    ScriptCallRunnable(CommentCallback callback, String functionName, String data) {
        this.callback=callback;
        this.functionName = functionName;
        this.data = data;
    }

    @Override
    public final void run() {
        if (callback.comment.webView != null) {
            callback.comment.webView.loadUrl("javascript:" + this.functionName + "(" + data + ")");
        }
    }
}
