package com.veltadex.qq.web.js;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.offline.OfflineBaseActivityForQQ;
import com.veltadex.common.DebugLog;
import com.veltadex.web.js.bridge.BaseJsInterface;
import com.tencent.biz.pubaccount.CustomWebView;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

public class JSTopRightButton extends BaseJsInterface {
    private TextView textView;
    private View leftButton;
    private PluginInterface pluginInterface;
    private ReaderPluginBase plugin;
    String callbackName;
    WebView webView;

    /**
     * On the host's web engine, where the activity comes from the plug-in runtime. The builder hands it the title bar buttons (setRightButton, setLeftButton).
     */
    public JSTopRightButton() {
    }

    public JSTopRightButton(ReaderPluginBase plugin, PluginInterface pluginInterface, TextView tb, WebView wv) {
        this.pluginInterface = pluginInterface;
        this.plugin = plugin;
        this.textView = tb;
        this.webView = wv;
    }

    /**
     * The title bar's right text button of a screen built after this object (the web screen builders).
     */
    public void setRightButton(View button) {
        this.textView = (TextView) button;
    }

    /**
     * The title bar's left button (the builders hand it over with the right one; no page call uses it).
     */
    public void setLeftButton(View button) {
        this.leftButton = button;
    }

    /**
     * The engine's web view (the no-argument form gets it here): the page the button's callback goes to.
     */
    @Override
    public void onWebViewCreated(CustomWebView webView) {
        this.webView = webView.getView();
    }

    public void doAction(String type, String param) {
        switch (Integer.valueOf(type)) {
            case 1:
                new JSContentForQQ(plugin).openDetail(param);
                break;
            case 2:
                if (pluginInterface == null) {
                    pluginInterface = OfflineBaseActivityForQQ.pluginInterface;
                }
                if (pluginInterface != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("CommondType", 5);
                    bundle.putString("url", param);
                    pluginInterface.transfer("veltadex_plugin_cmd", bundle);
                } else {
                    DebugLog.logError();
                }
                break;
            case 3:
                new JSReadOnlineForQQ(plugin).readbook(param);
                break;
        }
    }

    public String getButtonStatus() {
        if (textView == null) return null;
        return textView.getText().toString();
    }

    public void showRightButton(String showString, String callBack) {
        if (textView != null) {
            if (showString.trim().length() == 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(showString);
                if (textView.getVisibility() == View.GONE) {
                    textView.setVisibility(View.VISIBLE);
                }
                callbackName = callBack;
                textView.setOnClickListener(new TopRightButtonClickListener(this));
            }
        }
    }

}
