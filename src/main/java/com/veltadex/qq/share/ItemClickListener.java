/*
 * Turns a tap on the share grid into a share. It stores the tapped position, clears cancelled and
 * hides the chooser, then branches on the dialog's mode. Type 10 sends position 0 straight to
 * QqShare and otherwise requests book info, whose response leads to share(). Type 11 downloads the
 * image for positions 2 and 3 and calls share() at once for the rest.
 */
package com.veltadex.qq.share;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.veltadex.AppConfig;
import com.veltadex.BookUtils;
import com.veltadex.net.BookInfoTask;
import com.veltadex.net.NetRequest;
import com.veltadex.common.readertask.ReaderTaskHandler;
import com.veltadex.common.readertask.ordinal.ReaderDownloadTask;
import com.veltadex.stat.StatLogger;
import com.veltadex.view.ProgressDialogMe;

final class ItemClickListener implements AdapterView.OnItemClickListener { final ShareDialog dialog;

	ItemClickListener(ShareDialog shareDialog) {
		dialog = shareDialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The position is the share target: 0 QQ, 1 Qzone, and 2 and 3 the WeChat cells that
		// ShareAdapter adds.
		dialog.shareType = position;
		// Reset so that a cancel from an earlier pick does not make share() return early.
		dialog.cancelled = false;
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		switch (dialog.type) {
			case 10: {
				if (dialog.shareType == 0) {
					QqShare.shareBook(dialog.hostActivity, dialog.bookId, dialog.targetId);
					StatLogger.log(5, 4);
				} else {
					// Cancelling this dialog sets cancelled, which stops onResponse before
					// share().
					dialog.progressDialog = ProgressDialogMe
							.show(dialog.hostActivity, "", "正在加载", true,
									true, new DismissListener(dialog));
					dialog.progressDialog.setCanceledOnTouchOutside(false);
					NetRequest request = new BookInfoTask(dialog.bookId);
					request.setCallback(dialog);
					// The dialog's onResponse runs when the book info arrives.
					request.start();
					switch (dialog.shareType) {
						case 2:
							StatLogger.log(6, 4);
							break;
						case 3:
							StatLogger.log(7, 4);
							break;
						case 1:
							StatLogger.log(8, 4);
							break;
					}
				}
				break;
			}
			case 11: {
				if (dialog.shareType == 2 || dialog.shareType == 3) {
					dialog.progressDialog = ProgressDialogMe.show(
							dialog.hostActivity, "", "正在加载...",
							false, true, new EmptyCancelListener(dialog));
					final Activity context = dialog.hostActivity;
					// This is the same path ImageLoadCallback rebuilds to find the downloaded
					// file.
					final String imagePath = AppConfig.imgCacheDir
							+ BookUtils.getFileName(dialog.imageUrl);
					final String imageUrl = dialog.imageUrl;

					ReaderDownloadTask imageTask = new ReaderDownloadTask(
							context, imagePath, imageUrl, new ImageLoadCallback(dialog));
					ReaderTaskHandler.getInstance().addTask(imageTask);
				} else {
					final int type0 = dialog.shareType;
					dialog.share();
				}
				break;
			}
		}
	}
}
