/*
 * Concrete reader page that adds host-specific behaviour to IReaderPage. It builds dialog 302,
 * reacts to the status-edit result and opens offline web pages for downloads. It forwards host
 * actions through ReaderHostFactory or posts them as handler messages.
 */
package com.veltadex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.veltadex.pluginterface.ReaderHostFactory;
import com.veltadex.qq.reddot.RedDotReporter;
import com.veltadex.view.AlertDialog;

public class ReaderPage extends IReaderPage {

	@Override
	public void finish() {
		// A page opened from the splash screen starts the offline web screen with CLEAR_TOP before
		// finishing, so leaving the reader lands there.
		if (getIntent().getBooleanExtra("is_from_splashactivity", false)) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, WebBrowserOffline.class);
			startActivity(intent);
		}
		super.finish();
	}

	@Override
	protected final Dialog createDialog(int id, Bundle args) {
		Dialog dialog;
		switch (id) {
		case 302: {
			AlertDialog adialog = (AlertDialog) mDialogFactory.createDialog(id, null);
			dialog = adialog;
			// Dialog 302 needs args holding "message"; the factory builds it as an AlertDialog.
			adialog.setMessage(args.getString("message"));
			adialog.setPositiveListener(R.string.yes, new OfflineWebClickListener(this));
			adialog.setNegativeListener(R.string.no, new PageExitClickListener(this));
			break;
		}

		default:
			dialog = super.createDialog(id, args);
			break;
		}
		return dialog;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 11 is the status edit screen that doClickForQQMoreState starts.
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
		// Opens appdown.html in the offline content browser, with params_remote_connect_at_launch
		// set to true.
		intent.putExtra("com.qq.reader.WebContent", "appdown.html");
		intent.setClass(this, WebBrowserForContentsOffline.class);
		intent.putExtra("params_remote_connect_at_launch", true);
		startActivity(intent);
	}

	/**
	 * The host-specific actions go through the host bridge (ReaderHostFactory).
	 */
	@Override
	public void doClickForQQMoreState() {
		// The current tag is passed only for a non-zero mReadType; type 0 gets null, so
		// getOnlineProvider is not called for it.
		ReaderHostFactory.getInstance().doClickForQQMoreState(this, mReadType, getAutoBookMark(),
				mReadType == 0 ? null : getOnlineProvider().getCurTag());
	}

	@Override
	public void giftShowFromChat() {
		ReaderHostFactory.getInstance().giftShowFromChat(this, getIntent(), mIsNeedFuckProductManager, this);
	}

	@Override
	public void doSendBook() {
		// Posts a message instead of acting directly, so the work runs later on the page's
		// handler, as showPublicAccountFollowDialog does below.
		getHandler().sendEmptyMessage(MESSAGE_SEND_BOOK);
	}

	@Override
	public void showPublicAccountFollowDialog() {
		getHandler().sendEmptyMessage(MESSAGE_SHOW_PUBLICACCOUNT_DIALOG);
	}
}
