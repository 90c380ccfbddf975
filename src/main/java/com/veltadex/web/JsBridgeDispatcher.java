/*
 * Parses jsbridge URLs shaped as object, function, callback id and parameters, and forwards each
 * call to the JsBridgeObject registered under that object name in handlers, with a JsCallback
 * built from the WebView, callback id and URL. Null, non-jsbridge, too-short or
 * non-numeric-callback URLs return false; otherwise it returns true, including when no object is
 * registered and the callback receives onObjectNotFound.
 */
package com.veltadex.web;

import android.net.Uri;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class JsBridgeDispatcher {
    public final HashMap handlers = new HashMap();

    public final boolean dispatchUrl(final WebView view, String url) {
        boolean dispatched = false;
        if (url == null)
            return dispatched;

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!scheme.equals("jsbridge"))
            return dispatched;

        String[] parts = new StringBuilder(String.valueOf(url)).append("/#").toString().split("/");
        ArrayList depths = new ArrayList(Arrays.asList(parts));
        if (depths.size() < 6)
            return dispatched;

        String objectName = (String) depths.get(2);
        String functionName = (String) depths.get(3);
        String callbackString = (String) depths.get(4);
        long callback;
        try {
            callback = Long.parseLong(callbackString);
        } catch (Exception exp) {
            return dispatched;
        }

        // Parameters are the parts between the callback id and the appended "#", so the example
        // gives ["a"] and a parameterless URL gives an empty list.
        List parameters = depths.subList(5, depths.size() - 1);

        JsCallback jsCallback = new JsCallback(view, callback, url);

        JsBridgeObject jsBridgeObject = (JsBridgeObject) handlers.get(objectName);
        if (jsBridgeObject != null)
            jsBridgeObject.call(functionName, parameters, jsCallback);
        else jsCallback.onObjectNotFound();

        dispatched = true;
        return dispatched;

    }

}
