/*
 * Answers page calls in the JSRedTouch namespace. reportRedTouch clears a red-dot item by its path
 * through the runtime's red-touch manager. If the page named a callback, it then replies with a
 * result object. Every other call in the namespace goes to the base handler.
 */
package com.veltadex.web.js;

import android.text.TextUtils;

import com.veltadex.ReaderPluginManager;
import com.veltadex.config.Log;
import com.veltadex.redtouch.ReaderRedTouchManager;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.webview.swift.JsBridgeListener;

import org.json.JSONException;
import org.json.JSONObject;

public class JSRedTouch extends JSRoot {
    private PluginInterface pluginInterface;

    public JSRedTouch(PluginInterface pi) {
        super();
        this.pluginInterface = pi;
    }

    public void setPluginInterface(PluginInterface pi) {
        this.pluginInterface = pi;
    }

    @Override
    public boolean handleJsRequest(JsBridgeListener listener, String url, String namespace, String callfunc, String... args) {
        boolean ret = false;
        // The namespace match ignores case, and any request in it counts as handled, even
        // reportRedTouch with no arguments.
        if (namespace != null && namespace.equalsIgnoreCase(getNamespace())) {
            ret = true;
            if ("reportRedTouch".equals(callfunc)) { // 上报红点
                if (args.length > 0) {
                    reportRedTouch(args[0]);
                }

            } else {
                ret = super.handleJsRequest(listener, url, namespace, callfunc, args);
            }
        }

        return ret;
    }

    @Override
    public String getNamespace() {
        return "JSRedTouch";
    }

    private void reportRedTouch(String json) {
        JSONObject jsonObject = null;
        boolean clearSuc = false;
        String callback = null;
        try {
            jsonObject = new JSONObject(json);
            // optString gives an empty string for absent keys, so a missing path reaches the
            // manager as empty.
            callback = jsonObject.optString("callback");
            String path = jsonObject.optString("path");

            // 清除红点消息
            ReaderRedTouchManager redTouchManager = (ReaderRedTouchManager) ReaderPluginManager.getInstance().getRuntime().getManager(1000);
            if (redTouchManager != null) {
                redTouchManager.clickRedTouchItem(pluginInterface, path);
            }

        } catch (JSONException e) {
            Log.d("JSRedTouch", e.getMessage());
        }

        if (TextUtils.isEmpty(callback)) { // 没有回调不处理
            return;
        }

        // 设置JS回调结果
        clearSuc = jsonObject != null;
        JSONObject callbackObj = new JSONObject();
        try {
            callbackObj.put("result", clearSuc ? 0 : 1);
            callbackObj.put("message", clearSuc ? "ok" : "fail");
            callJs(callback, new String[]{callbackObj.toString()});
        } catch (JSONException e) {
            Log.error("JSRedTouch", e.getMessage());
        }
    }
}
