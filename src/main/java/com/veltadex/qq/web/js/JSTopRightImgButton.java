package com.veltadex.qq.web.js;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.veltadex.R;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.web.js.bridge.BaseJsInterface;

public class JSTopRightImgButton extends BaseJsInterface {
    private ImageView imageButton;
    private ReaderPluginBase plugin;
    String callbackName;
    WebView webView;

    public JSTopRightImgButton(ReaderPluginBase plugin, ImageView imgbtn, WebView wv) {
        this.plugin = plugin;
        imageButton = imgbtn;
        this.webView = wv;
    }

    public void hideRightImagButton() {
        if (imageButton != null) {
            if (imageButton.getVisibility() == View.VISIBLE) {
                imageButton.setVisibility(View.GONE);
            }
        }
    }

    public void showRightImgButton(String callBack) {
        if (imageButton != null) {
            if (imageButton.getVisibility() == View.GONE) {
                imageButton.setVisibility(View.VISIBLE);
                imageButton.setImageResource(R.drawable.qr_common_forward);
            }
            callbackName = callBack;
            imageButton.setOnClickListener(new TopRightImgButtonClickListener(this));
        }
    }
}
