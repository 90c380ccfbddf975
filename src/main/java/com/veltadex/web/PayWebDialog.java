package com.veltadex.web;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltadex.offline.OfflineBaseActivity;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.web.js.JSPay;
import com.veltadex.web.js.JSToast;

/**
 * 功能描述：网页支付对话框<br/>
 * 标题和网页; 页面经jsBridge调用pay、JSToast, 充值结果以 Local.chargeCallback(结果) 告诉页面,
 * 页面结束时告诉OnPageDoneListener.
 */
public abstract class PayWebDialog extends Dialog {

	/**
	 * 页面结束; success为true时页面要刷新
	 */
	public interface OnPageDoneListener {
		void onPageDone(boolean success);
	}

	protected final Activity activity;
	protected final WebView webView;
	protected final TextView titleView;
	protected final JsBridgeManager jsBridge = new JsBridgeManager();
	protected OnPageDoneListener payListener;
	protected final Handler handler = new PayDialogHandler();

	public PayWebDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(activity);
		content.addView(titleView);
		webView = new WebView(activity);
		content.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(content);
		webView.getSettings().setJavaScriptEnabled(true);
		JsBridgeManager.removeJsInterfaces(webView);
		webView.setWebViewClient(new TitleWebViewClient(this));
		webView.setWebChromeClient(new TitleChromeClient(this));
	}

	public void registerJsInterfaces(ReaderPluginBase plugin) {
		jsBridge.addJsInterface(new JSPay(plugin, webView), "pay");
		jsBridge.addJsInterface(new JSToast(plugin), "JSToast");
	}

	public final void setPageLoadListener(OnPageDoneListener listener) {
		payListener = listener;
	}

	/**
	 * 页面名(如 buyPack.html?pid=)由书店的离线包或服务器补全
	 */
	public final void loadUrl(String url) {
		if (activity instanceof OfflineBaseActivity) {
			url = ((OfflineBaseActivity) activity).resolveUrl(url);
		}
		webView.post(new PageLoadRunnable(this, url));
	}

	/**
	 * @param code
	 *            0 充值成功, 1 取消或失败
	 */
	public final void notifyPayResult(int code) {
		webView.post(new ChargeCallbackRunnable(this, code));
	}

	/**
	 * 页面加载完毕
	 */
	public abstract void onPageLoad(String url);

	/**
	 * 页面对象(JSAdv)发来的消息
	 */
	protected void handleMessage(Message msg) {
	}

	private final class PayDialogHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			PayWebDialog.this.handleMessage(msg);
		}
	}
}
