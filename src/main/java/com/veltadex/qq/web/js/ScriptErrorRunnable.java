/*
 * Same call shape as ScriptCallRunnable, used by CommentCallback's error path; for example an
 * unknown host loads javascript:cb({"httpcode":"1001"}). Nothing is loaded when the web view is
 * null.
 */
package com.veltadex.qq.web.js;

final class ScriptErrorRunnable implements Runnable {
    private final String functionName;
    private final String data;
    final CommentCallback callback;

    ScriptErrorRunnable(CommentCallback callback, String functionName, String data) {
        this.callback=callback;
        this.functionName = functionName;
        this.data = data;
    }

    @Override
    public final void run() {
        if(this.callback.comment.webView != null) {
            callback.comment.webView.loadUrl("javascript:" + this.functionName + "(" + data + ")");
        }
    }
}
