package com.veltadex.qq.web.js;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.veltadex.R;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.web.js.bridge.BaseJsInterface;
import com.tencent.biz.pubaccount.CustomWebView;

public class JSTopRightImgButton extends BaseJsInterface {
    private ImageView imageButton;
    private ReaderPluginBase plugin;
    String callbackName;
    WebView webView;

    /**
     * On the host's web engine, where the activity comes from the plug-in runtime. The builder hands it the image button (setRightImage).
     */
    public JSTopRightImgButton() {
    }

    public JSTopRightImgButton(ReaderPluginBase plugin, ImageView imgbtn, WebView wv) {
        this.plugin = plugin;
        imageButton = imgbtn;
        this.webView = wv;
    }

    /**
     * The title bar's image button of a screen built after this object (the web screen builders).
     */
    public void setRightImage(ImageView image) {
        this.imageButton = image;
    }

    /**
     * The engine's web view (the no-argument form gets it here): the page the button's callback goes to.
     */
    @Override
    public void onWebViewCreated(CustomWebView webView) {
        this.webView = webView.getView();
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
