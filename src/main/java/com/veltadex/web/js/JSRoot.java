package com.veltadex.web.js;

import com.veltadex.config.Log;
import com.tencent.biz.pubaccount.CustomWebView;
import com.tencent.mobileqq.webview.swift.JsBridgeListener;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Base of the plug-ins the store pages reach on the host's web engine. A page calls
 * jsbridge://namespace/method/callback/args...; a plug-in takes the calls of its namespace, either
 * in its own handleJsRequest or, for the methods it does not handle there, here: the public method
 * of the plug-in with that name and one String parameter per argument.
 */
public class JSRoot extends WebViewPlugin {

    private static final String TAG = "JSRoot";

    public JSRoot() {
    }

    /** The name the page calls the plug-in by; the class name unless the plug-in says otherwise. */
    protected String getNamespace() {
        return getClass().getSimpleName();
    }

    @Override
    protected boolean handleJsRequest(JsBridgeListener listener, String url, String pkgName, String method, String... args) {
        if (pkgName == null || !pkgName.equalsIgnoreCase(getNamespace())) {
            return false;
        }
        Method target = findJsMethod(method, args.length);
        if (target == null) {
            Log.d(TAG, getNamespace() + " has no method " + method);
            return false;
        }
        Object result;
        try {
            result = target.invoke(this, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, getNamespace() + "." + method + " failed", e);
            return true;
        }
        if (listener != null) {
            listener.onComplete(result);
        }
        return true;
    }

    /** A public method of the plug-in's own classes (not of this base) taking count Strings. */
    private Method findJsMethod(String name, int count) {
        for (Method m : getClass().getMethods()) {
            Class<?> owner = m.getDeclaringClass();
            if (!m.getName().equals(name) || owner == JSRoot.class || !JSRoot.class.isAssignableFrom(owner)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            if (types.length != count) {
                continue;
            }
            boolean strings = true;
            for (Class<?> type : types) {
                strings &= type == String.class;
            }
            if (strings) {
                return m;
            }
        }
        return null;
    }

    /** Called once the web view of the plug-in's engine is built. */
    public void onWebViewCreated(CustomWebView webView) {
    }

    /** Tells the page of an event: calls the page function of that name (one it attached) with the data. */
    public void dispatchJsEvent(String callback, JSONObject data, JSONObject source) {
        callJs(callback, data == null ? "{}" : data.toString());
    }
}
