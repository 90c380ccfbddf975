/*
 * Base for offline-book web screens. It answers WebView image requests from a local cache, turns
 * page paths into local file URLs or remote URLs, and runs a book purchase. Pay callbacks and JSON
 * sent by the page are posted to the UI handler taken in onCreate. handleMessage then closes the
 * buying dialog, shows result dialogs, starts the download or calls doUpdate in the page. onCreate
 * must run before any method that posts to the handler, and subclasses must assign webView before
 * initOffline or any reload or page update.
 */
package com.veltadex.offline;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltadex.AppConfig;
import com.veltadex.BookUtils;
import com.veltadex.R;
import com.veltadex.ReaderBaseActivity;
import com.veltadex.ReaderPageDialogFactory;
import com.veltadex.net.NetListener;
import com.veltadex.net.NetRequest;
import com.veltadex.pay.book.BookPayListener;
import com.veltadex.pay.book.BookPayResult;
import com.veltadex.qq.LoginServiceHelper;
import com.veltadex.qq.web.js.JSbookshelf;
import com.veltadex.utils.Utility;
import com.veltadex.view.AlertDialog;
import com.veltadex.view.ProgressDialogMe;
import com.veltadex.web.js.JSDownLoad;
import com.veltadex.web.js.JSPay;
import com.veltadex.web.js.JsBridge;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OfflineBaseActivity extends ReaderBaseActivity implements NetListener, BookPayListener {
	/**
	 * Delayed page-update message. The two sendPageUpdate methods skip posting while one is still
	 * queued, so a burst of calls within the 100 ms delay gives a single doUpdate call.
	 */
	private static final int CODE_MESSAGE_HANDLE_UPDATE_PAGE = 1006;

	protected WebSettings webSettings;

	/**
	 * 购买时加载的弹出框
	 */
	ProgressDialogMe buyDialog;

	/**
	 * The book offered for purchase. It is replaced in message 101, read by dialog 606, and gets a
	 * downloadurl entry when payment succeeds.
	 */
	protected JSONObject bookJson;

	private ProgressDialogMe deleteDialog;

	private ProgressDialogMe submitDialog;

	private boolean enabled = true;

	/**
	 * dialog 管理器
	 */
	private ReaderPageDialogFactory dialogFactory = null;

	/**
	 * Assigned in onCreate. The sendPageUpdate methods check it for null, but onPaySuccess,
	 * onPayFailed and sendJsonMessage use it unchecked, so those must not run before onCreate.
	 */
	protected volatile Handler handler;

	Map cache = new HashMap();
	/**
	 * Application context set in onCreate. It is used for the network check in openResource.
	 */
	Context context;

	/**
	 * Maps the URL to a cache file name under imgCacheDir and returns a stream when that file
	 * exists. Otherwise it queues a UrlRequest through JsMessageCenter when the network is up and
	 * returns null, so interceptRequest returns null too.
	 */
	private InputStream openResource(String url) {
		String name = BookUtils.toCacheName(url);
		File file = new File(AppConfig.imgCacheDir + name);

		InputStream in = null;
		if (file.exists()) {
			try {
				in = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			if (Utility.isNetworkAvailable(context)) {
				JsMessageCenter.getInstance(getApplicationContext()).send(new UrlRequest(url));
			}
		}

		return in;
	}

	public static String getErrorPageUrl(int errorType) {

		switch (errorType) {

		case 0:
			File errorFile = new File(AppConfig.webRootPath + "error.html");
			if (!errorFile.exists()) {
				return "http://books.example/app/3/error.html";
			} else {
				return "file://" + errorFile.getAbsolutePath();
			}

		case 1:
			errorFile = new File(AppConfig.webRootPath + "web_error.html");
			if (!errorFile.exists()) {
				return "http://books.example/app/3/web_error.html";
			} else {
				return "file://" + errorFile.getAbsolutePath();
			}
		}
		return null;
	}

	/**
	 * Static, so every instance shares the last value set in onPluginInterfaceReady.
	 */
	public static PluginInterface pluginInterface;
	
	public int pageType = 0;

    public JsBridge jsBridge=null;
	/**
	 * The store screens' names for jsBridge; addJsInterfaces sets all three to the same bridge.
	 */
	protected JsBridge offlineJsBridge, jsInterfaces;
	public WebView webView;

	private Dialog dialog = null;

	/**
	 * Any result dialog still showing is cancelled first, so only one is visible. Id 1000 gives an
	 * information dialog and 1001 offers recharging. Other ids leave dialog null and nothing is
	 * shown, as happens when the activity is finishing.
	 */
	private void showPayResultDialog(int id, Bundle bundle) {
		String msg = "";
		if (bundle != null) {
			msg = bundle.getString("message");
		}

		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog = null;
		}

		switch (id) {
		case 1000:
			dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.dialog_message_info).setMessage(msg).setPositiveButton(R.string.dialog_button_know, new ConfirmClickListener(this)).create();
			break;

		case 1001:
			dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.dialog_message_info).setMessage(msg).setPositiveButton(R.string.reader_pay_charge, new ChargeClickListener(this)).setOnCancelListener(new ChargeCancelListener(this)).create();
			break;
		}

		if (dialog != null && !isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * A showing buy dialog is reused, so repeated taps do not stack dialogs. Outside touches
	 * cannot close it, because its presence decides whether a pay result is handled.
	 */
	static void showBuyingDialog(OfflineBaseActivity activity) {
		if (activity.buyDialog == null || !activity.buyDialog.isShowing()) {
			activity.buyDialog = ProgressDialogMe.show(activity, "", "正在购买，请稍候...");
			activity.buyDialog.setCanceledOnTouchOutside(false);
		}
	}

	static void startCharge(OfflineBaseActivity activity) {
		new JSPay(activity).charge("give me money");
	}

	/**
	 * Returns true only if the buy dialog was showing and got cancelled. Any exception is
	 * swallowed and gives false.
	 */
	private boolean dismissBuyDialog() {
		try {
			if (buyDialog != null && buyDialog.isShowing()) {
				buyDialog.cancel();
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	protected final Dialog createDialog(int id, Bundle args) {

		// The factory builds the base dialog for every id, and only id 606 gets content here. The
		// cast assumes the factory returns this AlertDialog type.
		AlertDialog dialog = (AlertDialog) dialogFactory.createDialog(id, null);
		switch (id) {
		case 606:
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_offline_buy_book, null);

			TextView tv = (TextView) view.findViewById(R.id.tv_dialog_discount);
			String bookId = bookJson.optString("id");
			String title = bookJson.optString("title");
			int bookprice = bookJson.optInt("bookprice");
			int discount = bookJson.optInt("discount", 100);

			StringBuilder info = new StringBuilder();
			SpannableStringBuilder builder = new SpannableStringBuilder();

			info.append("价　　格：");

			int length = 0;

			if (discount < 100) {// 有折扣
				// 显示折扣描述msg
				tv.setVisibility(View.VISIBLE);

				// 折后价
				int disPrice = bookprice * discount / 100;

				info = info.append(bookprice).append("书币");

				length = info.length();

				info.append(" ").append(disPrice).append("书币　");

				builder.append(info);

				builder.setSpan(new StrikethroughSpan(), 5, length,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				builder.setSpan(new ForegroundColorSpan(0xFF808080), 5, length,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				String dismsg = bookJson.optString("dismsg", "");
				if (dismsg != null && dismsg.trim().length() > 0) {
					tv.setText("　　　　　(" + dismsg + ")");
				}
			} else {// 没有折扣
				tv.setVisibility(View.GONE);
				builder.append(info.append(bookprice).append("书币"));
			}

			String message = getResources().getString(R.string.dialog_message_download_offline_will_spend_money);

			TextView tvDialogText = (TextView) view.findViewById(R.id.tv_dialog_msg);
			tvDialogText.setText(String.format(message, title));

			TextView tvDialogMoney = (TextView) view.findViewById(R.id.tv_dialog_money);
			tvDialogMoney.setText(builder);

			dialog.setView(view);
			dialog.setPositiveButton(R.string.offline_msg_buy_book, new PayClickListener(this, bookId));
			dialog.setNegativeButton(R.string.info_button_cancel, new CancelClickListener(this));
		}
		return dialog;
	}

	protected void addJsInterfaces(final WebView mWebView) {

		// One bridge serves all three fields. It prepares the view before JavaScript is enabled
		// and binds it afterwards, then exposes JSbookshelf to the page.
		jsInterfaces = offlineJsBridge = jsBridge = new JsBridge();
        jsBridge.prepareWebView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        jsBridge.bindWebView(mWebView);
        jsBridge.add(new JSbookshelf(this), "JSbookshelf");
	}

	@Override
	public final void onStreamReceived(NetRequest req, InputStream in, int customTag) {
	}

	@Override
	public final void onNetError(NetRequest req, Exception e) {
		e.printStackTrace();
	}

	/**
	 * The result is handed to handleMessage as message 200010 on the handler's thread.
	 */
	@Override
	public final void onPaySuccess(BookPayResult result) {
		Message msg = Message.obtain();
		msg.what = 200010;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	@Override
	protected boolean handleMessage(Message msg) {
		switch (msg.what) {

		case 200011: {

			// If no buy dialog was showing, the result counts as stale and is consumed without any
			// dialog.
			if (!dismissBuyDialog()) {
				return true;
			}

			BookPayResult rs = (BookPayResult) msg.obj;
			int status = rs.getCode();
			
			Bundle bundle = new Bundle();
			bundle.putString("message", rs.getErrorMsg());
			
			// -2 starts a login, and if login returns false a generic retry message replaces the
			// error text. -6 offers recharging. Every other code shows the result's error message.
			if (status == -2) {
				boolean exit = LoginServiceHelper.getInstance().login(getReaderApplicationContext(), getUiHandler());
				if (!exit) {
					bundle.putString("message","支付出现问题，请重试");
					showPayResultDialog(1000,bundle);
				}
			} else if(status==-6){			    
			    showPayResultDialog(1001,bundle);			    
			}else {// 其它错误
				showPayResultDialog(1000,bundle);
			}
			break;
		}

		case 200010: {
			
			if (!dismissBuyDialog()) {
				return true;
			}

			BookPayResult rs = (BookPayResult) msg.obj;
			try {
				// The paid download URL is added to the book JSON and the download starts with
				// flag "1". The page then reloads to reflect the purchase.
				bookJson.put("downloadurl", rs.getDownloadUrl());
				new JSDownLoad(this).download(bookJson.toString(), "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			webView.reload();
			break;
		}
		// JSON from sendJsonMessage becomes the current book and opens purchase dialog 606.
		// Malformed JSON is logged and no dialog appears.
		case 101: {
			String json = (String) msg.obj;
			try {
				bookJson = new JSONObject(json);
				showDialogById(606);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
		case CODE_MESSAGE_HANDLE_UPDATE_PAGE:
			// arg1 of 1 marks a request from sendPageUpdateWithArg.
			if (msg.arg1 == 1) {
				webView.loadUrl("javascript:doUpdate(123)");
			} else {
				webView.loadUrl("javascript:doUpdate()");
			}
			return true;
		}
		// Cases 200010 and 200011 break instead of returning, so they also reach the superclass
		// handler.
		return super.handleMessage(msg);
	}

	@Override
	public final void onPayFailed(BookPayResult result) {
		Message msg = Message.obtain();
		msg.what = 200011;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	public final void sendJsonMessage(String json) {
		Message msg = Message.obtain();
		msg.what = 101;
		msg.obj = json;
		handler.sendMessage(msg);
	}

	public final String resolveUrl(String url) {

		if ((url == null) || (url.equals(""))) {
			return "http://books.example/app/3/index.html";
		}

		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}

		String u = AppConfig.webRootPath + url;
		if (u.indexOf("?") != -1) {
			u = u.substring(0, u.indexOf("?"));
		}

		File file = new File(u);

		File patchFile = new File(AppConfig.installFlagPath);

		// local pages are used only while no package is being installed
		if (!patchFile.exists() && file.exists()) {
			return "file://" + AppConfig.webRootPath + url;
		} else {
			return "http://books.example/app/3/" + url;
		}
	}

	/**
	 * Only plain http URLs ending in .jpg or .png are served from the cache. https, other types
	 * and cache misses return null.
	 */
	public final WebResourceResponse interceptRequest(String url) {
		if (url.startsWith("http://")) {
			if (url.endsWith(".jpg") || url.endsWith(".png")) {

				InputStream in = openResource(url);
				if (in != null) {
					return new WebResourceResponse("image/*", "base64", in);
				}
			}
		}
		return null;
	}

	public final void reloadWebView() {
		webView.reload();
	}

	/**
	 * 页面的设置: 开启javascript
	 */
	protected final void initOffline() {
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
	}

	/**
	 * 告诉页面充值的结果
	 * 
	 * @param code
	 *            0 成功, 1 取消或失败
	 */
	public final void notifyPayResult(int code) {
		// Posting to the WebView runs the callback on its UI thread.
		webView.post(new ChargeCallbackRunnable(this, code));
	}

	public final void sendPageUpdate() {
		// Skips posting when the handler is unset or an update is already queued.
		if (handler == null || handler.hasMessages(CODE_MESSAGE_HANDLE_UPDATE_PAGE)) {
			return;
		}
		Message message = Message.obtain();
		message.what = CODE_MESSAGE_HANDLE_UPDATE_PAGE;
		handler.sendMessageDelayed(message, 100);
	}

	public final void sendPageUpdateWithArg() {
		if (handler == null || handler.hasMessages(CODE_MESSAGE_HANDLE_UPDATE_PAGE)) {
			return;
		}
		Message message = Message.obtain();
		message.what = CODE_MESSAGE_HANDLE_UPDATE_PAGE;
		message.arg1 = 1;
		handler.sendMessageDelayed(message, 100);
	}

	public final void dismissDeleteDialog() {
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.cancel();
		}
	}

	public final void showDeleteDialog() {
		if (deleteDialog == null || !deleteDialog.isShowing()) {
			deleteDialog = ProgressDialogMe.show(this, null, "正在删除，请稍候...");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context, handler and dialogFactory are set here before any pay callback, dialog or cache
		// lookup can use them.
		context = this.getApplicationContext();
		handler = getUiHandler();
		dialogFactory = new ReaderPageDialogFactory(this);

	}

	protected void onPluginInterfaceReady(PluginInterface pluginInterface) {
		OfflineBaseActivity.pluginInterface = pluginInterface;
	}

	public final void dismissSubmitDialog() {
		if (submitDialog != null && submitDialog.isShowing()) {
			submitDialog.cancel();
		}
	}

	public final void showSubmitDialog() {
		if (submitDialog == null || !submitDialog.isShowing()) {
			submitDialog = ProgressDialogMe.show(this, null, "正在提交请求，请稍候...");
		}
	}
}
