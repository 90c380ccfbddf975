package com.veltadex.qq.web.js;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.offline.OfflineBaseActivityForQQ;
import com.veltadex.util.DebugLog;
import com.veltadex.web.js.bridge.BaseJsInterface;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

public class JSTopRightButton extends BaseJsInterface {
    private TextView textView;
    private PluginInterface pluginInterface;
    private ReaderPluginBase plugin;
    String callbackName;
    WebView webView;

    public JSTopRightButton(ReaderPluginBase plugin, PluginInterface pluginInterface, TextView tb, WebView wv) {
        this.pluginInterface = pluginInterface;
        this.plugin = plugin;
        this.textView = tb;
        this.webView = wv;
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
                    OfflineBaseActivityForQQ.pluginInterface.transfer("veltadex_plugin_cmd", bundle);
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
