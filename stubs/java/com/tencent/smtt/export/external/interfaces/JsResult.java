package com.tencent.smtt.export.external.interfaces;

/**
 * Stands in for the host app's web engine answer to a page's dialog (alert, confirm).
 */
public class JsResult {

    private final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
