/*
 * Drives a book reader's share sheet and its extra menu items. One of three public constructors
 * picks a mode (browse a book, share a selected summary, share a local image). Each goes through
 * the private constructor, which builds the ShareBaseDialog and routes its item clicks to
 * onItemClick. Per mode, a click either starts a network query, downloads a cover or calls
 * dispatchShare at once. Callback classes outside this one use the static accessors to read and
 * fill the shared fields (actionType, shareUrl, coverBitmap, imageUrl, busy, progressDialog) and
 * to re-enter the private methods.
 */
package com.veltadex.qq.booksns;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;

import com.veltadex.common.readertask.ReaderTaskHandler;
import com.veltadex.common.readertask.ordinal.ReaderDownloadTask;
import com.veltadex.config.Constant;
import com.veltadex.config.Log;
import com.veltadex.database.BookMarkCacheHandle;
import com.veltadex.dialog.ProgressDialogMe;
import com.veltadex.mark.Mark;
import com.veltadex.net.NetTask;
import com.veltadex.net.ProjectStateTask;
import com.veltadex.net.QueryBookIntroTask;
import com.veltadex.net.ReaderCgiListener;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.net.ReaderNetListener;
import com.veltadex.net.SetPrivateReadTask;
import com.veltadex.net.SummaryShareTask;
import com.veltadex.net.http.Http;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.utils.Utility;
import com.veltadex.config.ReaderUrlHelper;
import com.veltadex.webview.activity.ReaderBrowserActivity;
import com.tencent.biz.pubaccount.PublicAccountBrowser;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.pluginsdk.BasePluginActivity;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.wxapi.WXShareHelper;

import cooperation.qzone.QZoneHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.ReaderShareItemClickListener;
import unnamed.ShareUrlCallback;
import unnamed.ShareCancelListener;
import unnamed.ShareIgnoreCancelListener;
import unnamed.ShareDownloadListener;
import unnamed.ShareStartRunnable;
import unnamed.BookmarkSyncCallback;
import unnamed.PrivateReadToastRunnable;
import unnamed.ShareInfoCallback;
import unnamed.ShareHandler;

public class ReaderShare {
	/**
	 * Created afresh by each setPrivateRead call and kept in a field while its SetPrivateReadTask
	 * runs.
	 */
	private ReaderCgiListener privateReadListener;

	private static final String TAG = "ReaderShare";

	/**
	 * Read by the browse mode title, which wraps it as 《name》; in that mode it is only filled
	 * through setBookName.
	 */
	private String bookName;
	/**
	 * Summary text, sent as "detail" only in shareContent mode.
	 */
	private String description;
	/**
	 * Server-supplied link, stored through setShareUrl and sent as "url" only in shareContent
	 * mode.
	 */
	private String shareUrl;
	/**
	 * Only the static accessors read or write this; no method of this class uses it.
	 */
	private String extraInfo;

	/**
	 * Source and cache-file key for downloadCover, and the "imgUrl" of a content share; browse
	 * mode derives its image URL from bookId instead.
	 */
	private String imageUrl;
	/**
	 * Sent as "cover" in both Bundle-based modes; stays null unless a callback stores it through
	 * setCoverBitmap.
	 */
	private Bitmap coverBitmap;

	/**
	 * Called last in the private constructor, so cgiListener is set before any
	 * querySummaryShareUrl can use it.
	 */
	private void initCgiListener() {
		cgiListener = new ShareUrlCallback(this);
	}

	/**
	 * When null, handleMenuItem returns at once, so every menu item, privateRead included, does
	 * nothing.
	 */
	private ISharePageOperator pageOperator;

	public void setPageOperator(ISharePageOperator pageOperator) {
		this.pageOperator = pageOperator;
	}

	private ReaderCgiListener cgiListener;

	/**
	 * Gets message 100003 on each dispatchShare call and what=1 messages from sendHandlerMessage.
	 */
	private final ShareHandler handler = new ShareHandler(this, null);
	private Activity activity;

	// Accessors used by the share callbacks.
	public static int getActionType(ReaderShare share) {
		return share.actionType;
	}

	public static long getTimestamp(ReaderShare share) {
		return share.timestamp;
	}

	public static Activity getActivity(ReaderShare share) {
		return share.activity;
	}

	/**
	 * The setters return the value they store, so a callback can assign and use it in one
	 * expression.
	 */
	public static Bitmap setCoverBitmap(ReaderShare share, Bitmap coverBitmap) {
		share.coverBitmap = coverBitmap;
		return coverBitmap;
	}

	public static ShareHandler getHandler(ReaderShare share) {
		return share.handler;
	}

	public static ProgressDialogMe getProgressDialog(ReaderShare share) {
		return share.progressDialog;
	}

	public static ShareBaseDialog getShareDialog(ReaderShare share) {
		return share.shareDialog;
	}

	public static PluginInterface getPluginInterface(ReaderShare share) {
		return share.pluginInterface;
	}

	public static String getBookName(ReaderShare share) {
		return share.bookName;
	}

	public static String setImageUrl(ReaderShare share, String imageUrl) {
		share.imageUrl = imageUrl;
		return imageUrl;
	}

	public static void invokeShowNetworkError(ReaderShare share) {
		share.showNetworkError();
	}

	public static void invokeSendHandlerMessage(ReaderShare share, int code, Object payload) {
		share.sendHandlerMessage(code, payload);
	}

	public static void invokeOnItemClick(ReaderShare share, AdapterView parent, View view,
			int position, long id) {
		share.onItemClick(parent, view, position, id);
	}

	public static void invokePostToUi(ReaderShare share, boolean isPrivate, int appearTimes) {
		share.postToUi(isPrivate, appearTimes);
	}

	/**
	 * busy is only written through setBusy; while it is true, dispatchShare stops right after
	 * sending 100003.
	 */
	public static boolean isBusy(ReaderShare share) {
		return share.busy;
	}

	public static boolean setBusy(ReaderShare share, boolean busy) {
		share.busy = busy;
		return busy;
	}

	public static String getImageUrl(ReaderShare share) {
		return share.imageUrl;
	}

	public static String setExtraInfo(ReaderShare share, String extraInfo) {
		share.extraInfo = extraInfo;
		return extraInfo;
	}

	public static void invokeDispatchShare(ReaderShare share) {
		share.dispatchShare();
	}

	public static String getExtraInfo(ReaderShare share) {
		return share.extraInfo;
	}

	public static String setShareUrl(ReaderShare share, String shareUrl) {
		share.shareUrl = shareUrl;
		return shareUrl;
	}

	public static void invokeHandleMenuItem(ReaderShare share) {
		share.handleMenuItem();
	}

	/**
	 * bookId is a String and is only set by the browse constructor; setPrivateRead and the browse
	 * branch of dispatchShare parse it as a long.
	 */
	public static String getBookId(ReaderShare share) {
		return share.bookId;
	}

	public static String setDetail(ReaderShare share, String detail) {
		share.detail = detail;
		return detail;
	}

	public static String getShareSource(ReaderShare share) {
		return share.shareSource;
	}

	public static String setBookName(ReaderShare share, String bookName) {
		share.bookName = bookName;
		return bookName;
	}

	public static String getDetail(ReaderShare share) {
		return share.detail;
	}

	/**
	 * Browse mode: bookId must be numeric for the later Long.parseLong and Long.valueOf calls not
	 * to throw NumberFormatException.
	 */
	public ReaderShare(Activity activity, String shareSource, String bookId,
			PluginInterface plugin) {
		this(activity, plugin);
		this.shareMode = ShareMode.browse;
		this.bookId = bookId;
		this.shareSource = shareSource;
	}

	/**
	 * Image mode: imagePath is the file handed to the sharing calls in shareByType and
	 * shareViaWeChat.
	 */
	public ReaderShare(Activity activity, String imagePath,
			PluginInterface plugin) {
		this(activity, plugin);
		this.shareMode = ShareMode.shareImage;
		this.localPath = imagePath;
	}

	/**
	 * Shares a summary (the selected text) of a book: the share link comes from the server when an
	 * item is picked.
	 */
	public ReaderShare(Activity activity, String bookName, long bookId, int chapterId,
			String chapterName, String title, String summary, PluginInterface plugin) {
		this(activity, plugin);
		this.shareMode = ShareMode.shareContent;
		this.bookName = bookName;
		// ShareUrlCallback reads the book id back through getTimestamp for the cover.
		this.timestamp = bookId;
		this.title = title;
		this.description = summary;
		// With this task set, every click in this mode takes the summary-query branch of
		// onItemClick.
		this.summaryShareTask = new SummaryShareTask(bookId, chapterId, chapterName, summary);
	}

	/**
	 * A null plugin falls back to the static ReaderBrowserActivity.pluginInterface; dispatchShare
	 * still checks for null before transferring.
	 */
	private ReaderShare(Activity activity, PluginInterface plugin) {
		this.activity = activity;

		if (plugin == null) {
			this.pluginInterface = ReaderBrowserActivity.pluginInterface;
		} else {
			this.pluginInterface = plugin;
		}

		shareDialog = new ShareBaseDialog(this.activity, null);
		// The dialog's own list is changed in place, so these keys are hidden; configureMenu later
		// takes copyUrl out again.
		ArrayList<String> hiddenMenuItems = shareDialog.getHiddenMenuItems();
		hiddenMenuItems.add("menuItem:openWithQQBrowser");
		hiddenMenuItems.add("menuItem:openWithSafari");
		hiddenMenuItems.add("menuItem:favorite");
		hiddenMenuItems.add("menuItem:exposeArticle");
		hiddenMenuItems.add("menuItem:copyUrl");

		// The listener reaches the private onItemClick through invokeOnItemClick.
		shareDialog.setItemClickListener(new ReaderShareItemClickListener(this));

		initCgiListener();
	}

	private void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Views without a tag are ignored; a non-null tag is assumed to be an
		// ActionSheetItemViewHolder.
		Object tag = view.getTag();
		Log.e(TAG, "onItemClick, tag = " + (tag != null));
		if (tag != null) {
			if (shareDialog.getActionSheet().isShowing()) {
				shareDialog.getActionSheet().dismiss();
			}

			PublicAccountBrowser.ActionSheetItem sheetItem = ((PublicAccountBrowser.ActionSheetItemViewHolder) tag).item;
			// Both values stay in fields because dispatchShare and handleMenuItem run later, often
			// from callbacks, and read them there.
			actionType = sheetItem.action;
			selectedMenuItem = sheetItem.menuKey;

			switch (shareMode) {
			case ShareMode.browse:
				// 查询图书详情
				queryBookIntro();

				switch (actionType) {
				case 1:
					// copy the book detail link to the clipboard
					String url = ReaderUrlHelper.buildUrl(
							"veltadexBookOutDetail", "bid=" + bookId
									+ "&ChannelID=100045&_wv=1&_wwv=4");
					ClipboardManager clipboard = (ClipboardManager) activity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					if (null != clipboard) {
						clipboard.setText(url);
						// Shows a toast only when the clipboard service was found and the text was
						// set.
						ReaderToastForQQ
								.makeText(activity, "复制成功", 0, 2).show();
					}
					break;
				default:
					break;
				}

				// Started on every browse click, right after the intro query, without waiting for
				// its answer.
				new ProjectStateTask(NetTask.TYPE_UPLOAD_PROJECT_STATE, bookId).start();
				break;
			case ShareMode.shareContent:
				// A summary asks for its share link first; ShareUrlCallback carries on. Otherwise
				// actions 9 and 10 need the cover bitmap, so the cover is downloaded first and the
				// download listener carries on. Other actions share at once.
				if (summaryShareTask != null) {
					querySummaryShareUrl();
				} else if (actionType != 9 && actionType != 10) {
					dispatchShare();
				} else {
					downloadCover();
				}
				break;
			case ShareMode.shareImage:
				// Image mode shares a local file, so it needs no query or download first.
				dispatchShare();
				break;
			default:
				break;
			}

		}
	}

	private String bookId;
	private String title;
	private String detail;
	private String shareSource;
	private volatile int actionType;

	private int shareMode;

	private ProgressDialogMe progressDialog;

	private ShareBaseDialog shareDialog;
	private String selectedMenuItem;
	private boolean busy;

	private long timestamp;

	private SummaryShareTask summaryShareTask;

	private ReaderCgiListener queryListener = new ShareInfoCallback(this);

	private PluginInterface pluginInterface;

	private String localPath;

	public void showShareDialog() {
		shareDialog.show();
	}

	/**
	 * isPrivate -1 leaves out the private-read item; any other value is shown and passed to its
	 * title. The items are appended in order bookmark, privateRead, shortcut, bookdetail before
	 * the sheet is rebuilt.
	 */
	public void configureMenu(boolean added, int isPrivate) {
		shareDialog.setPrivateReadTitle(isPrivate);
		shareDialog.setBookmarkTitle(added);
		shareDialog.getHiddenMenuItems().remove("menuItem:copyUrl");
		ArrayList<String> showList = shareDialog.getShownMenuItems();
		showList.add("menuItem:bookmark");
		if (isPrivate != -1) {
			showList.add("menuItem:privateRead");
		}
		showList.add("menuItem:shortcut");
		showList.add("menuItem:bookdetail");
		shareDialog.showOrRebuild(true);
	}

	/**
	 * Unlike the clipboard link, this adds g_f=10593 and none of the _wv parameters; for "123" the
	 * query is "bid=123&g_f=10593&ChannelID=100045".
	 */
	private String buildBookDetailUrl(String bookId) {
		return ReaderUrlHelper.buildUrl(
				"veltadexBookOutDetail", "bid=" + bookId
						+ "&g_f=10593&ChannelID=100045");
	}

	/**
	 * Opens a progress dialog that touches outside cannot close; cancelling it goes to
	 * ShareCancelListener.
	 */
	private void queryBookIntro() {
		progressDialog = ProgressDialogMe.showProgressWithListener(activity,
				"", "正在加载", true, true, new ShareCancelListener(this));
		progressDialog.setCanceledOnTouchOutside(false);
		QueryBookIntroTask task = new QueryBookIntroTask(bookId);
		// The intro query is a NetTask; its answer goes on to queryListener.
		task.setNetTaskListener(new ReaderNetListener() {
			@Override
			public void onConnectionRecieveData(NetTask netTask, InputStream is, int current, int total) {
				try {
					// The body is read as a string, turned back into UTF-8 bytes and wrapped with
					// a null first argument; a read failure and a connection error both end in
					// queryListener.onError with the exception message.
					queryListener.handleResponse(new ReaderCgiResponse(null, Http.getString(is).getBytes("UTF-8")));
				} catch (IOException e) {
					queryListener.onError(null, e.getMessage());
				}
			}

			@Override
			public void onConnectionError(NetTask netTask, Exception e) {
				queryListener.onError(null, e.getMessage());
			}

			@Override
			public Context getContext() {
				return activity.getApplicationContext();
			}
		});
		task.start();
	}

	/**
	 * The listener must be set before execute so the reply reaches ShareUrlCallback.
	 */
	private void querySummaryShareUrl() {
		progressDialog = ProgressDialogMe.showProgressWithListener(activity,
				"", "正在加载", true, true, new ShareCancelListener(this));
		progressDialog.setCanceledOnTouchOutside(false);
		summaryShareTask.setListener(cgiListener, false);
		summaryShareTask.execute();
	}

	private void downloadCover() {
		progressDialog = ProgressDialogMe.showProgressWithListener(activity,
				"", "正在加载...", false, true, new ShareIgnoreCancelListener(this));
		ReaderDownloadTask task = new ReaderDownloadTask(activity,
				(Constant.imageCachePath + Utility.getCacheFileName(imageUrl)), imageUrl);
		task.setListener(new ShareDownloadListener(this));
		ReaderTaskHandler.getInstance().addTask(task);
	}

	// Centers the bitmap on a white square whose side is its larger dimension.
	public static Bitmap cropToSquare(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float dst_left = 0.0F, dst_top = 0.0F;
		float dst_right = dst_left + width;
		float dst_bottom = dst_top + height;
		float src_left = 0F, src_top = 0F;
		float src_right = 0F, src_bottom = 0F;
		if (width <= height) {
			// A 100x200 bitmap gives (200-100)/2 = 50 and a 200x200 output with the image drawn at
			// x 50; an odd gap such as 101 is cut to 50 by integer division.
			dst_left = (height - width) / 2;
			dst_top = 0F;
			dst_right = width;
			dst_bottom = height;
			src_right = width;
			src_bottom = height;
			width = height;
		} else {
			dst_left = 0F;
			// A 300x100 bitmap gives (300-100)/2 = 100 and a 300x300 output with the image drawn
			// at y 100.
			dst_top = (width - height) / 2;
			dst_right = width;
			dst_bottom = height;
			src_right = width;
			src_bottom = height;
			height = width;
		}
		Bitmap output = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Rect src = new Rect((int) src_left, (int) src_top, (int) src_right,
				(int) src_bottom);
		Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right,
				(int) dst_bottom);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, dst_left, dst_top, null);
		return output;
	}

	private void dispatchShare() {

		// Action 10 keeps the default 3; action 3 maps to 1, 9 to 2 and every other action to 0.
		int to = 3;
		// Sent before the busy check, so the handler gets it even when the share is skipped.
		handler.sendEmptyMessage(100003);
		if (busy) {
			return;
		}
		Bundle param = new Bundle();
		param.putInt("CommondType", 3);
		// map the selected action to the plugin's share type
		switch (actionType) {
		case 3:
			to = 1;
			break;
		case 9:
			to = 2;
			break;
		case 10:
			break;
		default:
			to = 0;
			break;
		}

		switch (shareMode) {
		case ShareMode.shareContent:
			// Content shares use the server link and summary; the browse case below builds the
			// link and cover URL from bookId instead.
			param.putString("url", shareUrl);
			param.putParcelable("cover", coverBitmap);
			param.putInt("sharetype", to);
			param.putString("title", title);
			param.putString("detail", description);
			param.putString("imgUrl", imageUrl);
			break;
		case ShareMode.browse:
			param.putString("url", buildBookDetailUrl(bookId));
			param.putParcelable("cover", coverBitmap);
			param.putInt("sharetype", to);
			param.putString("title", ("《" + bookName + "》"));
			param.putString("detail", detail);
			param.putString("imgUrl", Utility.getCoverUrl(Long
					.valueOf(bookId)));
			break;
		case ShareMode.shareImage:
			// The Bundle built so far is not used in image mode; sharing goes straight to the
			// local-file paths.
			shareByType(actionType);
			return;
		}

		// Actions 2 (a friend, share type 0), 3, 9 and 10 reach the plugin. -1000 starts the share
		// on the UI thread instead.
		switch (actionType) {
		case 2:
		case 3:
		case 9:
		case 10:
			if (pluginInterface != null) {
				pluginInterface.transfer("veltadex_plugin_cmd", param);
			}
			break;
		case -1000:
			ThreadManager.getUIHandler().post(new ShareStartRunnable(this));
			break;
		}

	}

	/**
	 * Action 3 needs the activity to be a BasePluginActivity, or the cast throws
	 * ClassCastException. Action 2 hands the file to BookSnsComm, and 9 and 10 differ only in the
	 * toFriend flag (true for 9). Other actions do nothing.
	 */
	private void shareByType(int actionType) {
		switch (actionType) {
		case 3:
			QZoneHelper.UserInfo user = QZoneHelper.UserInfo.a();
			user.a = BaseApplicationImpl.getApplication().getRuntime().getAccount();
			QZoneHelper.a(((BasePluginActivity) activity).getOutActivity(),
					user, localPath, "分享到空间", "", 1001);
			break;
		case 2:
			BookSnsComm.sharePicture(activity, localPath);
			break;
		case 9:
		case 10:
			shareViaWeChat(actionType == 9);
			break;
		default:
			break;
		}
	}

	/**
	 * toFriend true passes 0 and false passes 1 as the last argument of wxHelper.a.
	 */
	private void shareViaWeChat(boolean toFriend) {
		WXShareHelper wxHelper = WXShareHelper.getInstance();
		// Returns without sharing unless both wxHelper.a() and wxHelper.b() are true.
		if (!wxHelper.a() || !wxHelper.b()) {
			return;
		}
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(localPath);
		} catch (OutOfMemoryError e) {
			// After an OutOfMemoryError the bitmap stays null and wxHelper.a is still called with
			// the path.
			Log.errorWithThrowable(TAG, "run out of mem:", e);
		}

		wxHelper.a(localPath, bitmap, toFriend ? 0 : 1);
	}

	/**
	 * Keys other than the four listed are ignored.
	 */
	private void handleMenuItem() {
		if (pageOperator == null) {
			return;
		}

		if ("menuItem:bookmark".equals(selectedMenuItem)) {
			pageOperator.addBookMark();
		} else if ("menuItem:shortcut".equals(selectedMenuItem)) {
			pageOperator.addShortCut();
		} else if ("menuItem:bookdetail".equals(selectedMenuItem)) {
			pageOperator.gotoBookDetail();
		} else if ("menuItem:privateRead".equals(selectedMenuItem)) {
			setPrivateRead();
		}
	}

	private void setPrivateRead() {
		// Throws NumberFormatException when bookId is null or not numeric, which is the case
		// outside browse mode.
		long numericBookId = Long.parseLong(this.bookId);
		Mark mark = BookMarkCacheHandle.getInstance().getMarkByBookId(numericBookId);
		int toOpen = 0;
		// toOpen is 1 only when a mark exists and its isPrivate is 0. No mark, or any nonzero
		// value, requests 0, so the call toggles the stored state.
		if (mark != null) {
			int isPrivateRead = mark.getIsPrivate();
			if (isPrivateRead == 0) {
				toOpen = 1;
			}
		}

		privateReadListener = new BookmarkSyncCallback(this, toOpen, numericBookId);
		SetPrivateReadTask task = new SetPrivateReadTask(activity, numericBookId, toOpen);
		task.setListener(privateReadListener, false);
		task.execute();
	}

	/**
	 * These are compile-time int constants, which switch case labels require; shareMode holds one
	 * of them.
	 */
	public static class ShareMode {
		public static final int browse = 10;
		public static final int shareContent = 11;
		public static final int shareImage = 12;
	}

	/**
	 * Runs the private-read toast on the UI thread; callbacks reach it through invokePostToUi.
	 */
	private void postToUi(boolean isPrivate, int appearTimes) {
		ThreadManager.getUIHandler().post(
				new PrivateReadToastRunnable(this, isPrivate, appearTimes));
	}

	private void sendHandlerMessage(int code, Object payload) {
		// Packs the code into arg1 and the payload into obj under what=1, so the handler tells
		// these messages apart from 100003.
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = code;
		msg.obj = payload;
		handler.sendMessage(msg);
	}

	private void showNetworkError() {
		// Uses code -1 with a fixed message string as the payload.
		sendHandlerMessage(-1, "网络开小差了，请稍后尝试");
	}

}
