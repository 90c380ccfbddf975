/*
 * Shows a web page in a full-height dialog over a tiled background, with a loading layout that is
 * visible while a page loads and hidden once it finishes. The constructor builds the window,
 * stores the url and posts a load task to the web view. The WebView callbacks then keep navigation
 * inside this view, retry one failed load, swap the loading layout for the page, and move the
 * cache mode off LOAD_NO_CACHE after a page finishes.
 */
package com.veltadex.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.ReaderPluginManager;
import com.veltadex.config.Config;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.tencent.biz.ui.TouchWebView;
import com.tencent.mobileqq.pluginsdk.PluginActivity;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

import unnamed.BookFriendsRankCloseListener;
import unnamed.BookFriendsRankLoadUrlTask;

public class BookFriendsRankDialog extends BaseDialog {

    /**
     * Set after the first onReceivedError retry and never cleared, so at most one reload is
     * attempted for the whole life of the dialog.
     */
    private boolean fallbackLoaded;

    private Context activityContext;

    private int screenWidth;

    private String url;

    private TextView titleView;

    private RelativeLayout loadingLayout;

    /**
     * Static accessor so helper classes that hold this dialog can read the url passed to the
     * constructor.
     */
    public static String getUrl(BookFriendsRankDialog dialog) {
        return dialog.url;
    }

    public BookFriendsRankDialog(Activity activity, String url) {
        super(activity, activity, null, ReaderPluginManager.getInstance().getRuntime());
        initWithLayout((byte) (FLAG_OUTSIDE_CANCELABLE | FLAG_FULL_WIDTH | FLAG_WEB_VIEW), 0, 2097348618);

        activityContext = activity;
        RelativeLayout rl = (RelativeLayout) dialog.findViewById(2097610784);

        Bitmap bmp = null;

        try {

            // The background tile is resolved by name in the activity's outer resources, not in
            // this plugin's own resources.
            bmp = BitmapFactory.decodeResource(
                    ((PluginActivity) activity).getOutResources(),
                    ((PluginActivity) activity).getOutResources().getIdentifier(
                            "reading_gift_bg_part", "drawable", "com.tencent.mobileqq"));

        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the dialog is still built, only without the tiled background.
            bmp = null;
        }

        if (bmp != null) {
            BitmapDrawable bd = new BitmapDrawable(((PluginActivity) activity).getOutResources(), bmp);
            // Repeating on both axes lets a small bitmap fill the whole layout however large it
            // is.
            bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bd.setDither(true);
            rl.setBackgroundDrawable(bd);
        }

        // In full-screen reading mode the dialog window also hides the status bar, so it matches
        // the activity behind it.
        if (Config.UserConfig.isFullScreen(activity.getApplicationContext())) {
            dialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }

        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);

        screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        // Only the height is forced to the display height; the width is left to the full-width
        // flag given to initWithLayout.
        attr.height = screenHeight;
        dialog.getWindow().setAttributes(attr);
        // The slide animation style also comes from the outer resources, so it is applied only
        // when the activity is a PluginActivity.
        if (activity instanceof PluginActivity) {
            dialog.getWindow().setWindowAnimations(((PluginActivity) activity).getOutResources().getIdentifier("QR_UPDOWN", "style", "com.tencent.mobileqq"));
        }

        this.url = url;
        titleView = (TextView) dialog.findViewById(2097610785);
        // Tapping the title goes to a close listener that holds this dialog.
        titleView.setOnClickListener(new BookFriendsRankCloseListener(this));

        // In this class mWebview is assigned only in onPreInit, and it must be set by this point
        // because it is used here without a null check.
        mWebview.setBackgroundColor(Color.TRANSPARENT);
        mWebview.setBackgroundResource(2097283436);
        mWebview.setScrollBarStyle(0x02000000);

        loadingLayout = (RelativeLayout) dialog.findViewById(2097610789);

        // post queues the load on the web view's message queue, so it runs after the constructor
        // has finished and after url has been stored above.
        mWebview.post(new BookFriendsRankLoadUrlTask(this));
    }

    @Override
    public void onPreInit() {
        // Without a built dialog there is nothing to look up, and mWebview stays unchanged.
        if (dialog != null)
            mWebview = (TouchWebView) (Object) dialog.findViewById(2097610790);
    }

    @Override
    public void registerPlugins(ArrayList<WebViewPlugin> plugins, ReaderPluginBase readerPlugin) {
        super.registerPlugins(plugins, readerPlugin);
    }

    @Override
    public void show() {
        // JavaScript binding is done before super.show() makes the window visible.
        bindJavaScript(null);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String pageUrl) {
        // When the base class does not take the url, it is loaded in this same view; returning
        // true in both cases keeps every navigation inside this web view.
        if (!super.shouldOverrideUrlLoading(webView, pageUrl))
            webView.loadUrl(pageUrl);
        return true;
    }

    /**
     * 如果webview加载失败，需要尝试重新加载一次
     */
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description,
                                String failingUrl) {
        // Example: the first error reloads failingUrl and sets the flag; a second error, for that
        // page or any later one, is ignored.
        if (!fallbackLoaded) {
            webView.loadUrl(failingUrl);
            fallbackLoaded = true;
        }
    }

    @Override
    public void onPageStarted(WebView webView, String pageUrl, Bitmap favicon) {
        // Runs on every page start, including the retry, so the loading layout reappears whenever
        // it had been hidden.
        if (loadingLayout.getVisibility() == View.GONE)
            loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView webView, String pageUrl) {
        // The web view is made visible only when this finish hides a visible loading layout.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
            mWebview.setVisibility(View.VISIBLE);
        }
        // After a page finishes with caching off, later loads in this view use the default cache
        // mode.
        if (mWebview.getSettings().getCacheMode() == WebSettings.LOAD_NO_CACHE)
            mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

}
