/*
 * Bridges JavaScript calls in this class's own namespace to native title-bar behaviour:
 * handleJsRequest routes each method name to a public setter that takes the page's JSON argument.
 * Some setters post a coded Message to the inherited handler, and others only remember a JS
 * callback name or the banner height in fields. Native code later uses the callback names through
 * callSwitchChannelJs and callReloadChannelJs, and those calls work only after onWebViewCreated
 * has stored the web view. An empty callback string means nothing is attached.
 */
package com.veltadex.web.js;

import android.os.Message;
import android.text.TextUtils;

import com.tencent.biz.pubaccount.CustomWebView;
import com.tencent.mobileqq.webview.swift.JsBridgeListener;

import org.json.JSONException;
import org.json.JSONObject;

public class JSTittlebarAction extends JSRoot {

    public static final String LOG_TAG = "JSTittlebarAction";

    /**
     * Stays 0 until the page sends a valid "height"; a malformed request leaves the previous value
     * in place.
     */
    int mWebBannerHeight = 0;
    String mSwitchChannelCallback = "";
    String mReloadChannelCallback = "";

    String mScrollChangeCallback = "";

    /**
     * Set by onWebViewCreated; while it is null the call*Js methods silently do nothing.
     */
    CustomWebView mWebview = null;

    public JSTittlebarAction(){
    }


    @Override
    public void onWebViewCreated(CustomWebView customWebView) {
        super.onWebViewCreated(customWebView);
        mWebview = customWebView;
    }

    @Override
    protected boolean handleJsRequest(JsBridgeListener jsBridgeListener, String url, String pkgName, String method, String... params) {
        // The namespace match ignores case; returning false lets another bridge object claim the
        // request.
        if (null == pkgName || !pkgName.equalsIgnoreCase(getNamespace())) {
            return false;
        }
        // Every recognised method reports true even when params is empty, in which case nothing
        // runs and the listener is never notified; unrecognised methods fall through to the
        // parent.
        boolean ret = true;
        if ("setChannelTabAlpha".equals(method)) {
            if (params.length > 0) {
                String webjson = params[0];
                setChannelTabAlpha(webjson);
                if (null != jsBridgeListener) {
                    // Completion is reported as soon as the request is queued, so for
                    // message-based methods the handler has not yet acted.
                    jsBridgeListener.onComplete(null);
                }
            }
        } else if ("attachSwitchChannel".equals(method)) {
            if (params.length > 0) {
                String webjson = params[0];
                attachSwitchChannel(webjson);
                if (null != jsBridgeListener) {
                    jsBridgeListener.onComplete(null);
                }
            }
        } else if ("attachReloadChannel".equals(method)) {
            if (params.length > 0) {
                String webjson = params[0];
                attachReloadChannel(webjson);
                if (null != jsBridgeListener) {
                    jsBridgeListener.onComplete(null);
                }
            }
        } else if ("setLoadingVisible".equals(method)) {
            if (params.length > 0) {
                String webjson = params[0];
                setLoadingVisible(webjson);
                if (null != jsBridgeListener) {
                    jsBridgeListener.onComplete(null);
                }
            }
        }
        else if ("attachScrollChange".equals(method)) {
            if (params.length > 0) {
                String webjson = params[0];
                attachScrollChange(webjson);
                if (null != jsBridgeListener) {
                    jsBridgeListener.onComplete(null);
                }
            }
        }
        else if ("setWebBannerHeight".equals(method)) {
            if (params.length > 0) {
                String webjson = params[0];
                setWebBannerHeight(webjson);
                if (null != jsBridgeListener) {
                    jsBridgeListener.onComplete(null);
                }
            }
        }
        else {
            ret = super.handleJsRequest(jsBridgeListener, url, pkgName, method, params);
        }
        return ret;
    }

    @Override
    protected String getNamespace() {
        return LOG_TAG;
    }

    public void setChannelTabAlpha(String Webjson) {
        // The JSON string is forwarded unparsed under code 107, so this method never rejects bad
        // input; whatever handles that code interprets it.
        Message msg = new Message();
        msg.what = 107;
        msg.obj = Webjson;
        handler.sendMessage(msg);
    }

    public void attachSwitchChannel(String Webjson) {
        try {
            JSONObject json = new JSONObject(Webjson);
            // getString throws when "callback" is absent, so a bad request keeps the previously
            // attached callback.
            String callback = json.getString("callback");
            mSwitchChannelCallback = callback;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The index is sent unchecked as "channel" beside a fixed result of 0, e.g.
     * callSwitchChannelJs(2) dispatches {"result":0,"channel":2}.
     */
    public void callSwitchChannelJs(int Index) {
        if (!TextUtils.isEmpty(mSwitchChannelCallback) && null != mWebview) {
            JSONObject data = new JSONObject();
            try {
                data.put("result", 0);
                data.put("channel", Index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dispatchJsEvent(mSwitchChannelCallback, data, null);
        }
    }

    public void unattachSwitchChannel() {
        mSwitchChannelCallback = "";
    }

    public boolean hasSwitchChannelCallBack() {
        return !TextUtils.isEmpty(mSwitchChannelCallback);
    }

    public void attachReloadChannel(String Webjson) {
        try {
            JSONObject json = new JSONObject(Webjson);
            String callback = json.getString("callback");
            mReloadChannelCallback = callback;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void unattachReloadChannel() {
        mReloadChannelCallback = "";
    }
    /**
     * Same guard as callSwitchChannelJs, but the payload carries only {"result":0}.
     */
    public void callReloadChannelJs() {
        if (!TextUtils.isEmpty(mReloadChannelCallback) && null != mWebview) {
            JSONObject data = new JSONObject();
            try {
                data.put("result", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dispatchJsEvent(mReloadChannelCallback, data, null);
        }
    }

    public boolean hasReloadChannelCallBack() {
        return !TextUtils.isEmpty(mReloadChannelCallback);
    }

    public void setLoadingVisible(String Webjson) {
        boolean visible = false;
        try {
            JSONObject json = new JSONObject(Webjson);
            // org.json also accepts the strings "true" and "false" here; any other value or a
            // missing key returns early, so no message is sent.
            visible = json.getBoolean("visible");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Message msg = Message.obtain();
        msg.what = 109;
        // The primitive is autoboxed to Boolean for the message object.
        msg.obj = visible;
        handler.sendMessage(msg);
    }

    public void attachScrollChange(String Webjson) {
        try {
            JSONObject json = new JSONObject(Webjson);
            String callback = json.getString("callback");
            mScrollChangeCallback = callback;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Offers the book-city shortcut to the desktop; the builder creates it (113). */
    public void addShortcut() {
        // Uses an empty JSON object, so the request under code 113 carries no callback name.
        addShortcut("{}");
    }

    /** The page asks for the book-city shortcut; its "callback" hears the result. */
    public void addShortcut(String Webjson) {
        Message msg = Message.obtain();
        msg.what = 113;
        // Like setChannelTabAlpha, the JSON goes out unparsed and is not validated here.
        msg.obj = Webjson;
        handler.sendMessage(msg);
    }

    public void setWebBannerHeight(String Webjson) {
        try {
            JSONObject json = new JSONObject(Webjson);
            // getInt truncates non-integer numbers, so {"height":120.9} stores 120.
            mWebBannerHeight = json.getInt("height");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getWebBannerHeight() {
        return mWebBannerHeight;
    }

}
