/*
 * Shows a dialog whose WebView displays either a book's comment page or its read-over page, and
 * reports the outcome of posting a comment as a toast. The constructor builds both URLs,
 * preferring a local HTML file under the web root and falling back to the server, then inflates
 * the dialog and attaches CommentWebViewClient2, CommentChromeClient2 and a JavaScript bridge.
 * Page script reaches the app through the mclient interface, and replies come back as messages to
 * jsHandler, which turns them into javascript: calls. show() and loadPage() register that handler
 * under the COMMENTWEBDIALOG tag, and onDismiss() releases the bridge and unregisters it.
 */
package com.veltadex.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltadex.AppConfig;
import com.veltadex.R;
import com.veltadex.common.BookRouter;
import com.veltadex.net.NetCallback;
import com.veltadex.net.NetRequest;
import com.veltadex.net.http.HttpUtils;
import com.veltadex.offline.JsMessageCenter;
import com.veltadex.offline.OfflineItem;
import com.veltadex.offline.OfflineJSInterface;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.view.BaseDialog;
import com.veltadex.view.ProgressDialogMe;
import com.veltadex.view.ReaderProgress;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class CommentWebDialog extends BaseDialog implements NetCallback {
    /**
     * Set by CommentWebViewClient2 on page start and page finish; ToolbarBackListener reads it to
     * choose between stopping the load and navigating back.
     */
    volatile boolean loading = false;
    String commentUrl;

    protected JsBridgeManager webHelper = null;
    ReaderProgress progressBar;
    Activity activity;
    private ReaderPluginBase plugin;
    protected WebView webView;

    /**
     * Static, so all instances share one value and each construction overwrites the id the others
     * see.
     */
    private static long bookId;

    /**
     * ToolbarBackListener compares the current URL to this string exactly, to refuse going back
     * from the read-over page.
     */
    String readOverUrl;

    private ProgressDialogMe loadingDialog;

    /**
     * 弹出网页对话框的构造函数
     * 
     * @param plugin 插件
     * @param b 本书id
     * @param night 是否是夜间模式
     */
    public CommentWebDialog(ReaderPluginBase plugin, long b, boolean night) {

        this.plugin = plugin;
        this.activity = plugin.getHostActivity();
        bookId = b;
        StringBuilder builder;
        
        File readOverFile = new File(AppConfig.webRootPath + "readover.html");
        if (readOverFile.exists()) {        
            builder = new StringBuilder();  
            builder.append("file:///");
            builder.append(readOverFile.getAbsolutePath());
            builder.append("?bid=").append(bookId);
            builder.append("&").append(BookRouter.getCommonParams(activity));
            
            readOverUrl = builder.toString();
        } else {            
            builder = new StringBuilder();
            builder.append(BookRouter.serverUrl).append("readover.html?bid=");
            builder.append(bookId).append("&").append(BookRouter.getCommonParams(activity));
            this.readOverUrl = builder.toString();
        }

        // The comment page takes the book id under the query key id, not bid.
        File commentFile = new File(AppConfig.webRootPath + "comment.html");
        if (commentFile.exists()) { 
            builder =  new StringBuilder();  
            builder.append("file:///");
            builder.append(commentFile.getAbsolutePath());
            builder.append("?id=").append(bookId);
            builder.append("&").append(BookRouter.getCommonParams(activity));
            
            commentUrl = builder.toString();
        } else {            
            builder = new StringBuilder();
            builder.append(BookRouter.serverUrl).append("comment.html");
            builder.append("?id=");
            builder.append(bookId).append("&").append(BookRouter.getCommonParams(activity));
            this.commentUrl = builder.toString();
        }

        // Night mode is appended last, after the common parameters, so both URLs end in &night=1.
        if (night) {
            builder = new StringBuilder(readOverUrl);
            builder.append("&night=1");
            this.readOverUrl = builder.toString();

            builder = new StringBuilder(commentUrl);
            builder.append("&night=1");
            this.commentUrl = builder.toString();
        }
        // Skipped when mDialog already exists, in which case progressBar and webView are not
        // assigned here.
        if (null == mDialog) {

            
            initDialog(activity, null, R.layout.qr_comment, 4, true);
            View titleView = mDialog.findViewById(R.id.custom_tile);

            progressBar = (ReaderProgress) mDialog.findViewById(R.id.webprogress);
            TextView titleBtn = (TextView) titleView.findViewById(R.id.qq_titler_back);

            titleBtn.setOnClickListener(new ToolbarBackListener(this));
            webView = (WebView) mDialog.findViewById(R.id.recommend);
            
         // 设置WebView属性
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            // setInitialScale takes a percentage, so 25 starts wide-viewport pages at a quarter of
            // full size.
            if (webView.getSettings().getUseWideViewPort()) {
                webView.setInitialScale(25);
            }
            
            initWebView(plugin);
            webView.setWebViewClient(new CommentWebViewClient2(this));
            webView.setWebChromeClient(new CommentChromeClient2(this));

            // FLAG_FORCE_NOT_FULLSCREEN keeps the status bar visible while the dialog window is
            // shown.
            mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

    }

    /**
     * Created with no explicit Looper, so it runs on the thread that constructed the dialog; only
     * messages whose what is 1004 are acted on.
     */
    private final class JsHandler extends Handler {
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1004:
                    OfflineItem offlineItem = (OfflineItem) msg.obj;
                    
                    // An OfflineItem with first f and second 3 becomes javascript:f(3); the second
                    // value is inserted as written, so a string argument must already carry its
                    // quotes.
                    StringBuilder url = new StringBuilder("javascript:");                    
                    url.append(offlineItem.getFirst());
                    url.append("(").append(offlineItem.getSecond()).append(")");

                    webView.loadUrl(url.toString());
                    break;
                default:
                    break;
            }
        }
    }
    private final JsHandler jsHandler = new JsHandler();

    @Override
    public final void onResponse(NetRequest aReq, InputStream aIn, int aLen) {
        try {

            // The whole response body is read as a string and parsed as an integer status; codes
            // other than 0, -1, -2 and -3 show nothing and leave any loading dialog open.
            switch (Integer.parseInt(HttpUtils.readString(aIn))) {
                case 0:
                    showResult("发表评论成功");
                    break;
                case -1:
                    showResult("保存评论失败");
                    break;
                // Failures -2 and -3 are wrapped in Exception, so ShowResultRunnable shows its
                // generic network error string rather than these texts.
                case -2:
                    showResult(new Exception("用户没有登录"));
                    break;
                case -3:
                    showResult(new Exception("bookid或content缺失"));
                    break;
            }
        } catch (IOException e) {
            showResult(e);
        }

    }

    /**
     * 提示结果
     * 
     * @param aResult 需要提示的结果
     */
    private void showResult(Object aResult) {
        // The loading dialog is dismissed on the calling thread before the toast is queued;
        // clearing the field lets a later result skip this step.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

        // Posted through runOnUiThread so the toast appears on the UI thread whichever thread
        // delivered the network callback.
        activity.runOnUiThread(new ShowResultRunnable(this, aResult));

    }

    @Override
    public final void onError(NetRequest aReq, Exception anEx) {
        showResult(anEx);
    }

    /**
     * Called from the constructor and again from show(), so each call replaces webHelper with a
     * new JsBridgeManager and attaches a fresh mclient interface that forwards to jsHandler under
     * the COMMENTWEBDIALOG tag.
     */
    protected void initWebView(ReaderPluginBase plugin) {
        webHelper = new JsBridgeManager();
        webHelper.setUserAgent(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webHelper.removeJsInterfaces(webView);

        webHelper.addJsInterface(new OfflineJSInterface(plugin.getAppContext(), jsHandler, "COMMENTWEBDIALOG"),
                "mclient");

    }

    /**
     * Posted to the WebView so the load runs on the UI thread even when called from another
     * thread.
     */
    public final void loadUrl(final String url) {
        webView.post(new LoadUrlRunnable2(this, url));
    }

    /**
     * 加载评论页面或者读完页面
     * 
     * @param showComment true : 评论页面， false ： 读完页面
     */
    public final void loadPage(boolean showComment) {

        // jsHandler is registered before the page loads so messages the page sends right away have
        // a receiver; ThemedUrlRunnable then picks commentUrl or readOverUrl.
        JsMessageCenter.getInstance(activity).register(jsHandler, "COMMENTWEBDIALOG");
        webView.post(new ThemedUrlRunnable(this, showComment));
    }

    /**
     * Looks up an animation style by name in the host's resources, where getIdentifier returns 0
     * if no such style exists; nothing happens while activity is null.
     */
    public final void setWindowAnimation(boolean leftToRight) {
        if (leftToRight) {
            if (activity != null) {
                int animtion = plugin.getHostResources().getIdentifier("QR_commentAnim", "style", "com.tencent.mobileqq");
                mDialog.getWindow().setWindowAnimations(animtion);
            }
        } else {
            if (activity != null) {
                int animtion = plugin.getHostResources().getIdentifier("QR_commentAnimQuick", "style", "com.tencent.mobileqq");
                mDialog.getWindow().setWindowAnimations(animtion);
            }
        }
    }

    @Override
    public void onDismiss() {
        // Mirrors show(): the bridge is released and the COMMENTWEBDIALOG registration removed, so
        // JsHandler stops receiving page messages.
        webHelper.release();
        JsMessageCenter.getInstance(activity).unregister("COMMENTWEBDIALOG");

    }

    @Override
    public void show() {
        // The bridge is rebuilt on every show because onDismiss releases it.
        initWebView(plugin);
        JsMessageCenter.getInstance(activity).register(jsHandler, "COMMENTWEBDIALOG");
        super.show();
    }


}
