package com.veltadex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.veltadex.common.AccountUtils;
import com.veltadex.common.BookRouter;
import com.veltadex.mark.LocalMark;
import com.veltadex.mark.Mark;
import com.veltadex.online.OnlineTag;
import com.veltadex.qq.QqBookIntents;
import com.veltadex.qq.reddot.RedDotReporter;
import com.veltadex.qq.web.ContentDialog;
import com.veltadex.qq.web.LitePluginWebView;
import com.veltadex.qq.web.PluginWebView;
import com.veltadex.view.AlertDialog;
import com.veltadex.web.CommentWebDialog;
import com.veltadex.web.CommentWebPage;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

public class ReaderPage extends IReaderPage {

	/**
	 * QQ集成后需要手Q插件接口调用
	 */
	private PluginInterface pluginInterface;

	/**
	 * Reused across onTitleSet calls. clearBuyPackView drops it so the next call builds a fresh
	 * dialog.
	 */
	ContentDialog buyPackView;

	static void clearBuyPackView(ReaderPage page) {
		page.buyPackView = null;
	}

	@Override
	public final void onTitleSet(String pid) {
		String onlineUrl = "buyPack.html?pid=" + pid;

		if (buyPackView == null) {
			buyPackView = new ContentDialog(this);
			// JS interfaces and the callback are attached only when the dialog is created.
			buyPackView.registerJsInterfaces(this);
			buyPackView.setCallback(new WebUpdateCallback(this));
		}

		buyPackView.loadUrl(onlineUrl);

		buyPackView.show();
		skipNextResult = true;
	}

	@Override
	public void finish() {
		// When opened from the splash page, finishing reopens WebBrowserOffline with CLEAR_TOP
		// rather than dropping back out of the app.
		if (getIntent().getBooleanExtra("is_from_splashactivity", false)) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, WebBrowserOffline.class);
			startActivity(intent);
		}
		super.finish();
	}

	@Override
	protected final void onBookOpened() {

		String bookId = book.getBookLocalId();


		// With no local id the page just finishes. A non-numeric id makes Long.parseLong throw
		// NumberFormatException.
		if (bookId != null) {
			Intent intent = new Intent();
			intent.setClass(this, WebBrowserForContentsOffline.class);
			intent.putExtra("com.qq.reader.WebContent", "http://reader.example"
					+ BookRouter.buildRouterPath(this, Long.parseLong(bookId)));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected final Dialog createDialog(int id, Bundle args) {
		Dialog d;
		switch (id) {
		case 302: {
			AlertDialog adialog = (AlertDialog) dialogManager.getDialog(id);
			d = adialog;
			// Dialog 302 needs args holding "message", and dialogManager must return an
			// AlertDialog for this id.
			adialog.setMessage(args.getString("message"));
			adialog.setPositiveListener(R.string.yes, new OfflineWebClickListener(this));
			adialog.setNegativeListener(R.string.no, new PageExitClickListener(this));
			break;
		}

		default:
			d = super.createDialog(id, args);
			break;
		}
		return d;
	}

	@Override
	public final CommentWebDialog createMoreDialog(long bookId) {
		AccountUtils.Login.checkLogin(this);
		webDialog = new LitePluginWebView(this, bookId, AccountUtils.Login.loggedIn, pluginInterface);
		webDialog.setOnCancelListener(new PageCancelDismissListener(this));
		return webDialog;
	}

	@Override
	public final CommentWebPage createJsBridge(long bookId) {
		// Built once; the chapter id is refreshed on every call for online books.
		if (jsBridge == null) {
			AccountUtils.Login.checkLogin(this);
			jsBridge = new PluginWebView(this, bookId, AccountUtils.Login.loggedIn, rightView, pluginInterface);
		}
		if (bookType == 1) {
			OnlineTag tag = onlineBook.getOnlineTag();
			CommentWebPage.setChapterId(tag.getChapterId());
		}
		return jsBridge;
	}

	/**
	 * 设置QQ集成后使用的QQ信息, @see IReaderPage
	 */
	protected void onPluginInterfaceReady(PluginInterface plugin) {
		pluginInterface = plugin;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 11 is the one started in initLayout.
		if (11 == requestCode && resultCode == Activity.RESULT_OK) {
			getUiHandler().sendEmptyMessage(5000);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RedDotReporter.report(this, 0);
	}

	@Override
	public final void onDownloadStarted() {
		Intent intent = new Intent();
		intent.putExtra("com.qq.reader.WebContent", "appdown.html");
		intent.setClass(this, WebBrowserForContentsOffline.class);
		intent.putExtra("params_remote_connect_at_launch", true);
		startActivity(intent);
	}

	@Override
	public final void initLayout() {
		// Any failure here, including a non-numeric online book id, is swallowed and nothing is
		// opened.
		try {
			String bookName = "";
			long bookLocalId = 0L;
			if (bookType == 0) {
				Mark mark = getCurrentMark();
				// Only a LocalMark supplies the name and id; otherwise they stay "" and 0.
				if (mark != null && mark instanceof LocalMark) {
					bookName = mark.getBookShortName();
					bookLocalId = mark.getBookId();
				}
			} else {
				bookName = BookUtils.toShortName(onlineBook.getOnlineTag().getName());
				bookLocalId = Long.valueOf(onlineBook.getOnlineTag().getBookId());
			}
			Intent intent = QqBookIntents.buildListActionIntent(bookLocalId, bookName);
			intent.setClassName(getPluginHostActivity(), "com.tencent.mobileqq.richstatus.EditActivity");
			startActivityForResult(intent, 11);
		} catch (Exception localException) {
		}
	}
}
