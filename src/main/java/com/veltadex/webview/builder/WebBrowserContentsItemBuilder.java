/*
 * Runs a web-page screen inside the reader: it builds the title bar, registers the JavaScript
 * bridge plugins, loads the start URL and decides what the back key does. Plugins, the
 * download-URL worker and other parts of the app report back by sending messages to handler5, and
 * handleMessage acts on them. bookType is shared state set from the launch intent or the saved
 * state, and it picks the title bar, the back behaviour and the bookshelf refreshes. The calls
 * must come in this order: buildContentView and buildTitleBar first, then initPlugins, then
 * onWebViewReady, because onWebViewReady wires the plugin buttons to the title bar and then starts
 * the first load.
 */
package com.veltadex.webview.builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.veltadex.ReaderBaseActivity;
import com.veltadex.ReaderPluginManager;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.ServerUrl;
import com.veltadex.dialog.PopupMenu;
import com.veltadex.dialog.PopupMenu.PopupMenuListener;
import com.veltadex.dialog.ProgressDialogMe;
import com.veltadex.dtask.service.PublicAccountServiceManager;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.online.ObtainDownloadUrlListener;
import com.veltadex.online.ObtainDownloadUrlResult;
import com.veltadex.online.ObtainDownloadUrlWorker;
import com.veltadex.qq.charge.ReaderPayResponseInfo;
import com.veltadex.qq.mark.BookShelfProxy;
import com.veltadex.qq.module.detailpage.PageBookInfo;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.qq.web.OpenMonthlyDialogForQQ;
import com.veltadex.qq.web.js.JSActionInterface;
import com.veltadex.qq.web.js.JSAddToBookShelf;
import com.veltadex.qq.web.js.JSBookDetailForQQ;
import com.veltadex.qq.web.js.JSContentForQQ;
import com.veltadex.qq.web.js.JSContentForQQ.JsContentCallBack;
import com.veltadex.qq.web.js.JSPopupListForQQ;
import com.veltadex.qq.web.js.JsCallback;
import com.veltadex.qq.web.js.JSPublicAccount;
import com.veltadex.qq.web.js.JSReadOnlineForQQ;
import com.veltadex.qq.web.js.JSSns;
import com.veltadex.qq.web.js.JSTopRightButton;
import com.veltadex.qq.web.js.JSTopRightImgButton;
import com.veltadex.qq.web.js.JSbookshelf;
import com.veltadex.task.FileTaskManager;
import com.veltadex.task.FileTaskManager.DownloadFileListener;
import com.veltadex.QRUIUtil;
import com.veltadex.webview.utils.ReaderUtils;
import com.veltadex.utils.Utility;
import com.veltadex.view.QQTabTitleBar;
import com.veltadex.view.QQTitlerBar;
import com.veltadex.view.linearmenu.LinearBaseMenu;
import com.veltadex.view.linearmenu.LinearMenuOfBottom;
import com.veltadex.web.ILoginListener;
import com.veltadex.web.js.JSAPP;
import com.veltadex.web.js.JSBookDir;
import com.veltadex.web.js.JSPay;
import com.veltadex.web.js.JSPublicAccountUtil;
import com.veltadex.web.js.JSRedTouch;
import com.veltadex.web.js.JSToast;
import com.veltadex.web.js.JSTypeface;
import com.veltadex.config.ReaderUrlHelper;
import com.veltadex.webview.activity.ReaderBrowserActivity;
import com.veltadex.webview.ui.BuyWholeBookDialog;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.theme.ThemeUtil;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ContentsReloadClickListener;
import unnamed.ContentsToggleClickListener;
import unnamed.ContentsBackClickListener;
import unnamed.ContentsLoadUrlRunnable;
import unnamed.ContentsReloadRunnable;
import unnamed.ContentsMenuListener;
import unnamed.ContentsDialogCancelListener;
import unnamed.ContentsUrlFileRunnable;
import unnamed.ContentsDialogCancelHandler;
import unnamed.ContentsDialogDismissListener;

/**
 * Screen controller for one web page. It also serves as the popup-menu listener, the download-URL
 * listener and the JavaScript action and login callback. Worker results are turned into handler
 * messages (1203, 1204, 1205) instead of touching the views directly.
 */
public class WebBrowserContentsItemBuilder extends OfflineBaseForQQItemBuilder implements PopupMenu.PopupMenuListener, ObtainDownloadUrlListener, JSActionInterface, JSContentForQQ.JsContentCallBack, ILoginListener {
   protected Activity outActivity;
   public Activity hostActivity;
   protected Resources resources2;
   protected Handler handler5;
   protected Intent launchIntent2;
   protected ReaderBaseActivity readerActivity;
   protected Context context2;
   protected ArrayList<WebViewPlugin> webViewPlugins;
   protected PluginInterface pluginInterface2;
   protected PluginInterface hostPlugin;
   /**
    * Created empty in buildContentView. removeUrlFromCache only removes entries from it, and
    * changes the web view's cache mode when it does.
    */
   private ArrayList<String> urlHistory;
   /**
    * The start URL. canGoBackInHistory treats reaching it as the bottom of the history, so the
    * back key leaves the screen there instead of stepping back.
    */
   private String lastUrl;
   private ProgressDialogMe progressDialog;
   private PopupMenu popupMenu;
   private QQTitlerBar titleBar;
   /**
    * JSPopupList rebuilds the fields from here to menuItemUrls as parallel arrays, so index i of
    * each array describes the same item. onItemSelected finds that index by id and then reads the
    * text and URL at the same index.
    */
   private String menuCallbackName;
   private int[] menuItemIds;
   private String[] menuItemTexts;
   private String[] menuItemUrls;
   private BuyWholeBookDialog buyWholeBookDialog;
   private LinearMenuOfBottom bottomMenu;
   private OpenMonthlyDialogForQQ monthlyDialog;
   private JSBookDetailForQQ bookDetailJs;
   private JSRedTouch redTouchJs;
   private JSTopRightButton topRightButtonJs;
   private JSTopRightImgButton topRightImgButtonJs;
   private JSPublicAccountUtil publicAccountUtil;
   private PageBookInfo pageBookInfo;
   private volatile boolean pageLoading;
   /**
    * Set by goBackPage so that the next onPageFinished copies the restored page's title into the
    * title bar, then cleared there.
    */
   private boolean pendingBack;
   /**
    * Reset to false in buildContentView and set to true by any key press or a login change.
    * onCreateOptionsMenu shows the bottom menu only while it is true.
    */
   public boolean menuEnabled = false;
   private View.OnClickListener tabClickListener;
   /**
    * Non-null only when a saved state with page type 100003 was restored. loadInitialUrl then
    * loads it instead of the URL in the intent.
    */
   private String accountUrl;
   private Context appContext2;
   public String sourceId = "";
   public String sourceKey = "";
   /**
    * False until the first onPageFinished. On the book page types it limits the bookshelf refresh
    * in onPageFinished to the first load; onResume sends the refresh only after that first load.
    */
   private boolean firstPageFinished;
   public EntityManager entityManager;
   private String pageTitle;

   // Accessors used by the listener and runnable classes.
   public static PopupMenu accessPopupMenu(WebBrowserContentsItemBuilder builder) {
      return builder.popupMenu;
   }

   public static QQTitlerBar accessTitleBar(WebBrowserContentsItemBuilder builder) {
      return builder.titleBar;
   }

   /**
    * Returns the value it stores, so a caller can assign and use the URL in one expression.
    */
   public static String accessSetLastUrl(WebBrowserContentsItemBuilder builder, String lastUrl) {
      builder.lastUrl = lastUrl;
      return lastUrl;
   }

   public static void accessUpdateMenuButton(WebBrowserContentsItemBuilder builder) {
      builder.updateMenuButton();
   }

   /**
    * Keeps its own copies of the arguments besides passing them to the superclass. The rest of
    * this class reads hostActivity, handler5, launchIntent2 and resources2 from these copies.
    */
   public WebBrowserContentsItemBuilder(Context context, Activity hostActivity, Activity outActivity, Handler handler, Intent launchIntent, Resources resources, PluginInterface hostPlugin, AppInterface appInterface) {
      super(context, hostActivity, outActivity, handler, launchIntent, resources, hostPlugin, appInterface);
      this.context2 = context;
      this.hostActivity = hostActivity;
      this.outActivity = outActivity;
      this.handler5 = handler;
      this.launchIntent2 = launchIntent;
      this.resources2 = resources;
      this.hostPlugin = hostPlugin;
   }

   @Override
   public void onSaveInstanceState(Bundle bundle) {
      // Saves only the page type. buildContentView reads it back and acts on it only when it
      // equals 100003.
      bundle.putInt("pageType", this.bookType);
   }

   @Override
   public void buildTitleBar() {
      // Page type 100000 gets the tabbed title bar; every other type gets the plain one.
      if(this.bookType == 100000) {
         this.titleBar = new QQTabTitleBar(this.hostActivity);
      } else {
         this.titleBar = new QQTitlerBar(this.hostActivity);
      }

      this.titleBar.getCustomTitle().setBackgroundResource(2097479833);
      this.setTitleBar(this.titleBar.getCustomTitle());
      this.titleBar.setLeftText("返回");
      this.titleBar.setLeftListener(new ContentsReloadClickListener(this));
      this.titleBar.setTitleImgVisible(true);
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Any key press enables the bottom menu for later menu presses. Only the back key (code 4)
      // is consumed; other keys return false so the default handling still runs.
      boolean handled = true;
      this.menuEnabled = true;
      if(keyCode == 4) {
         this.handleBack();
      } else {
         handled = false;
      }

      return handled;
   }

   private boolean isBookPageType() {
      return this.bookType == 100000 || this.bookType == 100001;
   }

   @Override
   public void setPluginInterface(PluginInterface pluginInterface) {
      super.setPluginInterface(pluginInterface);
      if(this.publicAccountUtil != null) {
         this.publicAccountUtil.setPluginInterface(pluginInterface);
      }

      if(this.redTouchJs != null) {
         this.redTouchJs.setPluginInterface(pluginInterface);
      }

      PublicAccountServiceManager manager = PublicAccountServiceManager.getInstance(this.context);
      manager.setPluginInterface(pluginInterface);
      manager.setReportInfo(0, this.sourceId, this.sourceKey, "");
   }

   @Override
   public void onViewRecycle() {
      // Leaves the screen by finishing the host activity whenever dispatchPluginUrl returns false.
      if(!this.dispatchPluginUrl()) {
         this.hostActivity.finish();
      }

   }

   @Override
   public void getDownloadUrlNeedBuy(ObtainDownloadUrlResult result) {
      // Posts code 1205 so that handleMessage deals with the result rather than the worker
      // callback.
      Message message = new Message();
      message.what = 1205;
      message.obj = result;
      this.handler5.sendMessage(message);
   }

   @Override
   public Context getContext() {
      return this.context;
   }

   public void onLoginChanged(boolean loggedIn) {
      // A login change only re-enables the bottom menu; the page is not reloaded here.
      this.menuEnabled = true;
   }

   /** After a login the page asked for, the page to go on to. */
   @Override
   public void setDestUrl(String url) {
      this.loadNewUrl(url);
   }

   @Override
   public void reload() {
      // Loads the URL of the current history entry again. An empty history does nothing, and a
      // failing load is only logged.
      this.mPerfFirstLoadTag = false;
      WebBackForwardList list = this.mWebview.copyBackForwardList();
      if(list != null && list.getSize() > 0) {
         String url = list.getCurrentItem().getUrl();

         try {
            this.mWebview.loadUrl(url);
         } catch (Exception e) {
            Log.error("error", "reload : " + e.toString());
         }
      }

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      WebViewPlugin plugin;
      if(requestCode == 10001) {
         if(resultCode == ReaderPayResponseInfo.PAYRESULT_SUCC) {
            if(this.monthlyDialog != null && this.monthlyDialog.isOpened()) {
               this.monthlyDialog.onPayResult(0);
            }

            if(this.buyWholeBookDialog != null) {
               this.buyWholeBookDialog.onBuyClick();
            }
         } else if(resultCode == ReaderPayResponseInfo.PAYRESULT_CANCEL) {
            ReaderToastForQQ.makeText(this.hostActivity, "订单已取消", 0).show();
            if(this.monthlyDialog != null && this.monthlyDialog.isOpened()) {
               this.monthlyDialog.onPayResult(1);
            }
         } else {
            ReaderToastForQQ.makeText(this.hostActivity, "充值失败", 0).show();
            if(this.monthlyDialog != null && this.monthlyDialog.isOpened()) {
               this.monthlyDialog.onPayResult(1);
            }
         }

         if(this.webViewPlugins != null) {
            Iterator<WebViewPlugin> iterator = this.webViewPlugins.iterator();

            // Searches the plugin list for the first JSPay. If the list has none, the method
            // returns without forwarding anything; otherwise the loop breaks with plugin holding
            // that JSPay.
            while(true) {
               if(!iterator.hasNext()) {
                  return;
               }

               plugin = iterator.next();
               if(plugin instanceof JSPay) {
                  break;
               }
            }

            plugin.onActivityResult(data, (byte)1, resultCode);
         }
      } else if(requestCode == 10002) {
         if(resultCode == ReaderPayResponseInfo.PAYRESULT_SUCC) {
            this.refresh();
            ReaderToastForQQ.makeText(this.hostActivity, "开通成功", 0).show();
            if(this.buyWholeBookDialog != null) {
               this.buyWholeBookDialog.hide();
            }
         } else if(resultCode == ReaderPayResponseInfo.PAYRESULT_CANCEL) {
            ReaderToastForQQ.makeText(this.hostActivity, "订单已取消", 0).show();
         } else {
            ReaderToastForQQ.makeText(this.hostActivity, "开通失败", 0, 1).show();
         }

         if(this.webViewPlugins != null) {
            Iterator<WebViewPlugin> iterator = this.webViewPlugins.iterator();

            while(true) {
               if(!iterator.hasNext()) {
                  return;
               }

               plugin = iterator.next();
               if(plugin instanceof JSPay) {
                  break;
               }
            }

            plugin.onActivityResult(data, (byte)2, resultCode);
         }
      } else if(requestCode != 1000 && 100005 != requestCode) {
         // -1 is Activity.RESULT_OK, so a cancelled child activity or one with no result data
         // sends no event.
         if(requestCode == 200001 && resultCode == -1 && data != null) {
            String bookId = data.getStringExtra("bookId");
            if(!TextUtils.isEmpty(bookId)) {
               JSONObject event = new JSONObject();

               try {
                  event.put("id", bookId);
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               this.bookDetailJs.dispatchJsEvent("veltaDexCenterSucceedAddingToShelf", event, null);
            }
         } else if(requestCode == 300001 && resultCode == -1 && data != null) {
            String bookId = data.getStringExtra("bookId");
            if(!TextUtils.isEmpty(bookId)) {
               JSONObject event = new JSONObject();

               try {
                  event.put("id", bookId);
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               // The two flags are checked independently, so a result with both set sends a
               // download event and an added-to-shelf event.
               if(data.getBooleanExtra("isDownload", false)) {
                  this.bookDetailJs.dispatchJsEvent("veltaDexCenterDownload", event, null);
               }

               if(data.getBooleanExtra("isAdd2BookShelf", false)) {
                  this.bookDetailJs.dispatchJsEvent("veltaDexCenterSucceedAddingToShelf", event, null);
               }
            }
         }
      }

   }

   /**
    * Acts only on a URL that was tracked. After removing it, the cache mode is set to 2, and that
    * mode stays in effect for all later loads in this web view.
    */
   public void removeUrlFromCache(String url) {
      if(this.urlHistory != null && this.urlHistory.contains(url)) {
         this.urlHistory.remove(url);
         this.mWebview.getSettings().setCacheMode(2);
      }

   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // The network type and screen size are kept as sourceId and sourceKey. setPluginInterface
      // later passes them on as report info.
      this.appContext2 = this.context.getApplicationContext();
      this.sourceId = this.getNetType();
      this.sourceKey = this.getScreenSize();
      this.entityManager = ReaderPluginManager.getInstance().getRuntime().getEntityManagerFactory().createEntityManager();
   }

   /**
    * An sms: URL is handed to an outside VIEW intent and every other URL loads in the same view.
    * True is returned in both cases, so the web view never loads the URL itself. Example:
    * "sms:123?body=hi" has '?' at index 7, so the address is substring(4, 7) = "123" and the body
    * starts at index 13, giving "hi".
    */
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      String body = null;
      if(url != null && url.toLowerCase().startsWith("sms:")) {
         int queryIndex = url.indexOf("?");
         String address;
         if(queryIndex != -1) {
            address = url.substring(4, queryIndex);
            // If the URL ends before the six skipped characters, body stays null and the intent
            // carries no sms extras.
            if(queryIndex + 6 <= url.length()) {
               // skips "?body="
               body = url.substring(queryIndex + 6, url.length());
            }
         } else {
            address = null;
         }

         Uri uri = Uri.parse(url);
         Intent intent = new Intent("android.intent.action.VIEW", uri);
         if(address != null && body != null) {
            intent.putExtra("sms_body", body);
            intent.putExtra("address", address);
            intent.setType("vnd.android-dir/mms-sms");
         }

         this.context.startActivity(intent);
      } else {
         view.loadUrl(url);
      }

      return true;
   }

   public void onPageStarted(WebView view, String url, Bitmap favicon) {
   }

   public void setPageTitle(String pageTitle) {
      this.pageTitle = pageTitle;
   }

   /**
    * Callers check pageBookInfo for null before calling this.
    */
   private void updateBookInfo(boolean state) {
      this.pageBookInfo.startDownload(state);
   }

   /**
    * Shows the cancelable progress dialog before the worker starts. If the user cancels the
    * dialog, handleMessage finds it no longer showing and drops the worker's result.
    */
   private void startUrlDownload(String bookId, String bookName) {
      ObtainDownloadUrlResult result = new ObtainDownloadUrlResult(bookId);
      ObtainDownloadUrlWorker worker = new ObtainDownloadUrlWorker(result);
      worker.setListener(this);
      this.showProgressDialog();
      worker.start();
   }

   private void handleOpenUrl(String url) {
      // Page type 100003 opens the URL in a new browser activity; every other type loads it in
      // place through loadNewUrl.
      if(this.getPageType() != 100003) {
         this.loadNewUrl(url);
      } else {
         Intent intent = new Intent();
         intent.setClass(this.context, ReaderBrowserActivity.class);
         intent.putExtra("item_type", 2);
         intent.putExtra("com.qq.reader.WebContent", url);
         intent.putExtra("params_remote_connect_at_launch", true);
         this.context.startActivity(intent);
      }

   }

   protected void showProgressDialog() {
      // Makes a new dialog only when none is showing, so repeated requests never stack dialogs.
      // The dialog is cancelable, and cancelling it makes later worker results be ignored.
      if(this.progressDialog == null || !this.progressDialog.isShowing()) {
         this.progressDialog = ProgressDialogMe.showProgress(this.hostActivity, "", this.context.getResources().getString(2097742041), true);
         this.progressDialog.setCancelable(true);
      }

   }

   @Override
   public int getPageTypeInfo() {
      return this.getPageType();
   }

   private void openBrowserPage(String url) {
      // Builds the same intent as handleOpenUrl and adds the launch time in milliseconds.
      Intent intent = new Intent();
      intent.setClass(this.context, ReaderBrowserActivity.class);
      intent.putExtra("item_type", 2);
      intent.putExtra("com.qq.reader.WebContent", url);
      intent.putExtra("params_remote_connect_at_launch", true);
      intent.putExtra("startOpenPageTime", System.currentTimeMillis());
      this.context.startActivity(intent);
   }

   public boolean handleRefreshAction(int itemId, Bundle bundle) {
      boolean handled;
      // Id 0 matches the only item that createBottomMenu adds; any other id is reported as not
      // handled.
      switch(itemId) {
         case 0:
            this.refresh();
            handled = true;
            break;
         default:
            handled = false;
      }

      return handled;
   }

   public void onPageFinished(WebView view, String url) {
      // Makes an invisible (4) web view visible (0) once a page has finished, so nothing
      // half-drawn shows before that.
      if(this.mWebview.getVisibility() == 4) {
         this.mWebview.setVisibility(0);
      }

      if(this.pageLoading) {
         this.pageLoading = false;
      }

      // The bookshelf refresh is sent only on the first finished page of the book page types.
      // onResume sends it on later returns to the screen.
      if(!this.firstPageFinished && (this.bookType == 100000 || this.bookType == 100001)) {
         ReaderUtils.sendRefreshBookShelfMsg(this.handler5);
      }

      this.firstPageFinished = true;
      // After a back step, the restored page's title replaces the title the bar was showing.
      if(this.pendingBack && this.titleBar != null) {
         this.pendingBack = false;
         this.titleBar.setTitle(view.getTitle());
      }

   }

   public void onReceivedTitle(WebView view, String title) {
      // titleBar must already exist, which buildTitleBar ensures.
      this.titleBar.setTitle(title);
   }

   @Override
   public void initPlugins(ArrayList<WebViewPlugin> plugins, ReaderBaseActivity activity, PluginInterface pluginInterface) {
      this.webViewPlugins = plugins;
      this.readerActivity = activity;
      this.pluginInterface2 = pluginInterface;
      this.bookDetailJs = new JSBookDetailForQQ();
      this.bookDetailJs.setHandler(this.handler5);
      this.webViewPlugins.add(this.bookDetailJs);
      this.redTouchJs = new JSRedTouch(this.pluginInterface2);
      this.webViewPlugins.add(this.redTouchJs);
      this.webViewPlugins.add(new JSReadOnlineForQQ());
      JSContentForQQ contentJs = new JSContentForQQ();
      contentJs.setDialogCloseCallBack(this);
      this.webViewPlugins.add(contentJs);
      this.webViewPlugins.add(new JSPay());
      this.webViewPlugins.add(new JSToast());
      this.webViewPlugins.add(new JSAPP());
      this.webViewPlugins.add(new JSAddToBookShelf());
      this.webViewPlugins.add(new JSBookDir());
      this.webViewPlugins.add(new JSPublicAccount(pluginInterface));
      this.webViewPlugins.add(new JSSns(this.hostActivity, pluginInterface));
      this.topRightButtonJs = new JSTopRightButton();
      this.webViewPlugins.add(this.topRightButtonJs);
      this.topRightImgButtonJs = new JSTopRightImgButton();
      this.webViewPlugins.add(this.topRightImgButtonJs);
      JSbookshelf bookshelfJs = new JSbookshelf();
      bookshelfJs.setHandler(this.handler5);
      this.webViewPlugins.add(bookshelfJs);
      JSTypeface typefaceJs = new JSTypeface();
      TypefaceServiceManager.getInstance().setJsTypeface(typefaceJs);
      this.webViewPlugins.add(typefaceJs);
      this.publicAccountUtil = new JSPublicAccountUtil(this.pluginInterface2);
      this.publicAccountUtil.setOutActivity(this.outActivity);
      this.webViewPlugins.add(this.publicAccountUtil);
      // The page's popup list (openList) arrives through the callback's onError; it is this screen's JSPopupList.
      this.webViewPlugins.add(new JSPopupListForQQ(new JsCallback() {
         @Override
         public void onResult(String result) {
         }

         @Override
         public void onError(String json) {
            JSPopupList(json);
         }
      }));
   }

   private void loadInitialUrl() {
      // Without an account URL, the type and URL are read from the intent again, which overwrites
      // any type that buildContentView restored.
      if(this.accountUrl == null) {
         Bundle extras = this.launchIntent2.getExtras();
         this.bookType = extras.getInt("com.qq.reader.WebContent.bookshelf");
         this.mUrl = ReaderUrlHelper.formatUrl(extras.getString("com.qq.reader.WebContent"));
      } else {
         this.mUrl = this.accountUrl;
      }

      // The userstate.html page gets its own left-button text and click handler.
      if(this.mUrl != null && this.mUrl.contains("userstate.html")) {
         this.titleBar.setLeftText("你在做什么");
         this.titleBar.setLeftListener(new ContentsBackClickListener(this));
      }

      this.lastUrl = this.mUrl;
      // The load is posted to the web view's queue, so it runs after the current setup call
      // returns.
      this.mWebview.post(new ContentsLoadUrlRunnable(this));
   }

   public void goBackPage() {
      // The right text button belongs to the page being left, so it is hidden. pendingBack makes
      // onPageFinished restore the title of the earlier page.
      this.pendingBack = true;
      this.titleBar.setRightTvVisbility(false);
      this.mWebview.goBack();
      this.mWebview.invalidate();
   }

   /**
    * Returns false when the web view has no history, or when the current URL is the start URL or
    * the bundled error page. Example: history [A, B] with B current at index 1 removes A's URL
    * from urlHistory and returns true; with A current, it returns false.
    */
   public boolean canGoBackInHistory() {
      boolean canGoBack = false;
      if(this.mWebview.canGoBack()) {
         WebBackForwardList list = this.mWebview.copyBackForwardList();
         String url = list.getCurrentItem().getUrl();
         if(!url.equals(this.lastUrl) && !url.startsWith("file:///android_asset/bookstore/error.html")) {
            if(list.getCurrentIndex() > 0) {
               this.removeUrlFromCache(list.getItemAtIndex(list.getCurrentIndex() - 1).getUrl());
            }

            canGoBack = true;
         }
      }

      return canGoBack;
   }

   public void handleBack() {
      // The title-bar popup wiring of the page being left is always cleared first.
      this.clearTitleBarActions();
      // Types 100000 and 100003 always leave the screen. Type 100001 also leaves, through the
      // isBookPageType check, so only the other types step back through history.
      if(this.bookType == 100000 || this.bookType == 100003) {
         this.onViewRecycle();
         return;
      }

      if(!this.isBookPageType() && this.canGoBackInHistory()) {
         this.goBackPage();
      } else {
         this.onViewRecycle();
      }

   }

   public void buildContentView(Bundle bundle) {
      Log.error("onCreate", "WebBrowerForContents");
      // The URL and the type from the intent are the defaults. A restored bundle changes them only
      // when its saved type is 100003; it then switches to the account page with common parameters
      // appended.
      this.urlHistory = new ArrayList<>();
      Bundle extras = this.launchIntent2.getExtras();
      this.mUrl = ReaderUrlHelper.formatUrl(extras.getString("com.qq.reader.WebContent"));
      this.bookType = extras.getInt("com.qq.reader.WebContent.bookshelf");
      if(bundle != null) {
         int pageType = bundle.getInt("pageType");
         if(pageType == 100003) {
            this.bookType = pageType;
            this.accountUrl = ReaderUrlHelper.getUrl("veltadexAccount") + "&" + ServerUrl.getCommonParams(this.appContext2);
         }
      }

      this.menuEnabled = false;
   }

   @Override
   public void onDestroy() {
      // The buy dialog's pay receiver is unregistered before the dialog is dismissed.
      super.onDestroy();
      if(this.monthlyDialog != null) {
         this.monthlyDialog.release();
      }

      if(this.buyWholeBookDialog != null) {
         this.buyWholeBookDialog.unregisterPayReceiver();
         this.buyWholeBookDialog.dismiss();
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      if(this.a_6 != null) {
         // The status bar drawable depends on whether the night theme is on.
         if(ThemeUtil.isNowThemeIsNight(ReaderPluginManager.getInstance().getRuntime(), false, null)) {
            this.a_6.setStatusBarDrawable(this.context.getResources().getDrawable(2097479861));
         } else {
            this.a_6.setStatusBarDrawable(this.context.getResources().getDrawable(2097479833));
         }

         this.a_6.setStatusBarDarkMode(true);
      }

      QRUIUtil.setImmersiveStatusBar(true, this.hostActivity.getWindow());
      // A return to a book page type after its first load refreshes the bookshelf again.
      if((this.bookType == 100000 || this.bookType == 100001) && this.firstPageFinished) {
         ReaderUtils.sendRefreshBookShelfMsg(this.handler5);
      }

      // A new download listener is registered on every resume, and onPause clears it. The page's
      // download widget is therefore only refreshed while the screen is in the foreground.
      FileTaskManager.getInstance().setDownloadFileListener(new WebBrowserContentsItemBuilder.FileDownLoadListener(this));
   }

   @Override
   public void onPause() {
      super.onPause();
      // Clearing the listener stops the task manager singleton from calling into this builder
      // while the screen is paused.
      FileTaskManager.getInstance().setDownloadFileListener((FileTaskManager.DownloadFileListener) null);
   }

   @Override
   public void getDownloadUrlSuccess(ObtainDownloadUrlResult result) {
      // Code 1203 carries the successful result to handleMessage.
      Message message = new Message();
      message.what = 1203;
      message.obj = result;
      this.handler5.sendMessage(message);
   }

   @Override
   public void getDownloadUrlFailed(ObtainDownloadUrlResult result) {
      // Code 1204 makes handleMessage show a failure toast, provided the request was not
      // cancelled.
      Message message = new Message();
      message.what = 1204;
      message.obj = result;
      this.handler5.sendMessage(message);
   }

   public LinearBaseMenu createBottomMenu() {
      // A new menu is built on each call, with a single refresh item of id 0.
      this.bottomMenu = new LinearMenuOfBottom(this.hostActivity);
      this.bottomMenu.add(0, "刷新", null);
      this.bottomMenu.setMenuListener(new ContentsMenuListener(this));
      this.bottomMenu.setOnCancelListener(new ContentsDialogCancelListener(this));
      return this.bottomMenu;
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      boolean shown;
      // Shows the bottom menu only when it is enabled and the API level is not 21. The return
      // value says whether it was shown.
      if(this.menuEnabled && Build.VERSION.SDK_INT != 21) {
         this.createBottomMenu().show();
         shown = true;
      } else {
         shown = false;
      }

      return shown;
   }

   public void loadNewUrl(String url) {
      // The formatted URL is stored even when nothing loads. The reload runnable is posted only
      // when a web view exists and url is not null.
      this.mUrl = ReaderUrlHelper.formatUrl(url);
      if(this.mWebview != null && url != null) {
         this.mWebview.post(new ContentsReloadRunnable(this));
      }

   }

   @Override
   public void onWebViewReady() {
      // The page's top-right and left button helpers are wired to the title-bar views, so
      // buildTitleBar and initPlugins must already have run. The initial URL loads last, once this
      // wiring is in place.
      super.onWebViewReady();
      this.mWebview.setScrollBarStyle(33554432);
      this.topRightButtonJs.setRightButton(this.titleBar.getRightBtn());
      this.topRightButtonJs.setLeftButton(this.titleBar.getLeftBtn());
      this.topRightImgButtonJs.setRightImage(this.titleBar.getRightImg());
      this.applyInitialScale();
      this.loadInitialUrl();
   }

   public boolean dismissProgressDialog() {
      // The return value tells the handler cases whether a download-URL request was still being
      // waited on.
      boolean dismissed;
      if(this.progressDialog != null && this.progressDialog.isShowing()) {
         this.progressDialog.cancel();
         dismissed = true;
      } else {
         dismissed = false;
      }

      return dismissed;
   }

   @Override
   public void onPrepareLayout() {
      // Clears the first-load flag, then posts ContentsUrlFileRunnable to the web view's queue.
      this.mPerfFirstLoadTag = false;
      this.mWebview.post(new ContentsUrlFileRunnable(this));
   }

   @Override
   public void onPostBuild() {
      // For page type 100000, handleMessage turns code 100002 into setting the saved last tab
      // index to -1.
      if(this.bookType == 100000) {
         this.handler5.sendEmptyMessage(100002);
      }

   }

   @Override
   public boolean handleMessage(Message message) {
      boolean handled;
      if(super.handleMessage(message)) {
         handled = true;
      } else {
         switch(message.what) {
            case 1009:
               // The toast appears only on the book page types, and any exception it throws is
               // swallowed.
               if(this.bookType == 100000 || this.bookType == 100001) {
                  try {
                     ReaderToastForQQ.makeText(this.hostActivity, (String)message.obj, 0).show();
                  } catch (Exception e) {
                     // toast failures are ignored
                  }
               }
               handled = true;
               break;
            case 1010: {
               Intent intent = (Intent)message.obj;
               this.context.startActivity(intent);
               this.hostActivity.finish();
               handled = true;
               break;
            }
            case 1203: {
               // A cancelled or already closed progress dialog means the user gave up waiting, so
               // the result is dropped.
               if(!this.dismissProgressDialog()) {
                  handled = true;
                  break;
               }

               ObtainDownloadUrlResult result = (ObtainDownloadUrlResult)message.obj;
               if(this.pageBookInfo != null) {
                  this.pageBookInfo.setDownloadUrl(result.getDownloadUrl());
                  this.pageBookInfo.setAutoDownload(true);
                  // The result's book id is a string parsed as a long. Example: a current book id
                  // of 42 with result id "42" starts the download display. A result for a book
                  // other than the current one only stores the URL and the auto-download flag.
                  if(this.pageBookInfo.getBookId() == Long.parseLong(result.getBookId())) {
                     this.updateBookInfo(false);
                  }
               }
               handled = true;
               break;
            }
            case 1204:
               if(!this.dismissProgressDialog()) {
                  handled = true;
                  break;
               }

               ReaderToastForQQ.makeText(this.hostActivity, "获取下载资源失败", 0, 1).show();
               handled = true;
               break;
            case 1205:
               if(!this.dismissProgressDialog()) {
                  handled = true;
                  break;
               }

               // No download URL is available, so auto-download is turned off before updating the
               // book info.
               if(this.pageBookInfo != null) {
                  this.pageBookInfo.setAutoDownload(false);
                  this.updateBookInfo(false);
               }
               handled = true;
               break;
            case 1217:
               if(this.pageBookInfo != null) {
                  this.startUrlDownload(String.valueOf(this.pageBookInfo.getBookId()), this.pageBookInfo.getOnlineTag().getBookName());
               }
               handled = true;
               break;
            case 100002:
               Config.UserConfig.setLastTabIndex(this.appContext2, -1);
               handled = true;
               break;
            case 100003:
               this.handleOpenUrl((String)message.obj);
               handled = true;
               break;
            case 100004:
               this.openBrowserPage((String)message.obj);
               handled = true;
               break;
            case 100008:
               this.hostActivity.finish();
               handled = true;
               break;
            case 100010:
               this.onPrepareLayout();
               handled = true;
               break;
            case 100012:
               this.reload();
               handled = true;
               break;
            case 100013:
               this.setPageTitle((String)message.obj);
               handled = true;
               break;
            case 100022:
               // Without a network, a toast is shown and the book info is not replaced.
               if(!Utility.isNetworkAvailable(this.getContext())) {
                  ReaderToastForQQ.makeText(this.readerActivity, 2097742239, 1000).show();
                  handled = true;
                  break;
               }

               if(message.obj instanceof JSONObject) {
                  this.pageBookInfo = new PageBookInfo(this.readerActivity, this.handler5, (JSONObject)message.obj);
                  // A book that can be bought only as a whole opens the buy dialog; any other book
                  // updates its download state at once.
                  if(this.pageBookInfo.getBuyAll()) {
                     this.showBuyWholeBookDialog();
                  } else {
                     this.updateBookInfo(true);
                  }
               }
               handled = true;
               break;
            default:
               handled = false;
         }
      }

      return handled;
   }

   public void applyInitialScale() {
      // The 25 percent initial scale is set only when the wide viewport is on.
      if(this.mWebview.getSettings().getUseWideViewPort()) {
         this.mWebview.setInitialScale(25);
      }

   }

   public void buildLayout() {
      super.inflateLayout(this.outActivity);
   }

   private void clearTitleBarActions() {
      // Removes the popup wiring that JSPopupList added, so the menu of the page being left does
      // not stay on the title.
      this.titleBar.setTitleClickListener((View.OnClickListener)null);
      this.titleBar.setTitleImgClickListener(null);
      this.titleBar.setTitleImgVisible(false);
      if(this.popupMenu != null) {
         this.popupMenu.clearItems();
      }

   }

   /** The page's popup list (the title's menu): items, title and the callback that hears the choice. */
   @Override
   public void JSPopupList(String json) {
      try {
         JSONObject object = new JSONObject(json);
         JSONArray items = object.optJSONArray("itemList");
         // A missing itemList throws here and the catch below handles it, leaving the previous
         // arrays and menu unchanged.
         int length = items.length();
         this.menuItemIds = new int[length];
         this.menuItemTexts = new String[length];
         this.menuItemUrls = new String[length];
         boolean[] checked = new boolean[length];

         for(int i = 0; i < length; ++i) {
            JSONObject item = items.optJSONObject(i);
            this.menuItemIds[i] = item.optInt("id", 0);
            this.menuItemTexts[i] = item.optString("text");
            this.menuItemUrls[i] = item.optString("url");
            // An item counts as checked only when its "checked" value is exactly 1.
            checked[i] = item.optInt("checked", 0) == 1;
         }

         this.menuCallbackName = object.optString("callback");
         this.titleBar.setTitle(object.optString("titleName"));
         // initPopupMenu creates the menu and the title click listener once and updates the title
         // image, before the items are rebuilt.
         this.initPopupMenu();
         this.popupMenu.clearItems();

         for(int i = 0; i < this.menuItemUrls.length; ++i) {
            this.popupMenu.addItem(this.menuItemIds[i], this.menuItemTexts[i], checked[i], null);
         }

         this.popupMenu.setListener(this);
         this.titleBar.setTitleClickListener(this.tabClickListener);
         this.titleBar.setTitleImgClickListener(this.tabClickListener);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public int getPageType() {
      return this.bookType;
   }

   @Override
   public void onDialogClose(String result) {}

   public void onActionDone() {}

   /** The page opens a book's detail page in a new screen. */
   @Override
   public void JSDetailPage(String url) {
      this.openBrowserPage(url);
   }

   private void initPopupMenu() {
      if(this.popupMenu == null) {
         // The context is cast to ReaderBrowserActivity, so this builder must run inside that
         // activity before the page sends a popup list. The menu and its listeners are created
         // only once and reused for later lists.
         this.popupMenu = new PopupMenu((ReaderBrowserActivity)this.context, 2097348672, 2097611070);
         this.popupMenu.setOnCancelListener(new ContentsDialogCancelHandler(this));
         this.popupMenu.setOnDismissListener(new ContentsDialogDismissListener(this));
         this.tabClickListener = new ContentsToggleClickListener(this);
      }

      this.updateMenuButton();
   }

   private void updateMenuButton() {
      // The title image shows one icon while the popup dialog is open and another while it is
      // closed. The listener classes keep it in sync through accessUpdateMenuButton.
      this.titleBar.setTitleImgVisible(true);
      if(this.popupMenu.isDialogShowing()) {
         this.titleBar.setTitleImg(2097283414);
      } else {
         this.titleBar.setTitleImg(2097283413);
      }

   }

   @Override
   public boolean onItemSelected(int itemId, Bundle bundle) {
      int index = 0;

      while(true) {
         if(index >= this.menuItemIds.length) {
            index = -1;
            break;
         }

         if(this.menuItemIds[index] == itemId) {
            break;
         }

         ++index;
      }

      if(index >= 0) {
         this.titleBar.setTitle(this.menuItemTexts[index]);
         this.mWebview.callJs(this.menuCallbackName, new String[]{"{\"id\":" + this.menuItemIds[index] + "}"});
         this.mWebview.loadUrl(this.menuItemUrls[index]);
      }

      return true;
   }

   private void showBuyWholeBookDialog() {
      // The dialog is built once from the pageBookInfo current at that time. Later calls show the
      // same dialog even when handleMessage has since created a newer pageBookInfo.
      if(this.buyWholeBookDialog == null) {
         this.buyWholeBookDialog = new BuyWholeBookDialog(this.hostActivity, this.pageBookInfo);
      }

      this.buyWholeBookDialog.show();
   }

   /**
    * Tells the page's download widget that the app package download started.
    */
   static final class FileDownLoadListener implements FileTaskManager.DownloadFileListener {
      /**
       * The builder whose web view receives the refresh call.
       */
      private final WebBrowserContentsItemBuilder builder;

      FileDownLoadListener(WebBrowserContentsItemBuilder builder) {
         this.builder = builder;
      }

      @Override
      public void onDownloadStart() {
         // A download can start before the web view exists; the null check skips the refresh in
         // that case.
         if(this.builder.mWebview != null) {
            this.builder.mWebview.loadUrl("javascript:downReader.refresh()");
         }
      }
   }
}
