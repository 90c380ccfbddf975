package com.veltadex.qq.share;

import android.graphics.Bitmap;

import com.veltadex.AppConfig;
import com.veltadex.BookUtils;
import com.veltadex.common.readertask.ordinal.ReaderDownloadTaskListener;

import java.io.File;

final class ImageLoadCallback implements ReaderDownloadTaskListener { final ShareDialog dialog;

	ImageLoadCallback(ShareDialog shareDialog) {
		dialog = shareDialog;
	}

	@Override
	public final void onFinished(boolean success) {
		// On a failed download or an undecodable image, cover keeps its earlier value, null if
		// never set, and share() still runs.
		if (success) {
			String fileName = BookUtils
					.getFileName(dialog.imageUrl);
			// Same path ItemClickListener gave the ImageTask, rebuilt from imageUrl.
			File imageFile = new File(AppConfig.imgCacheDir
					+ fileName);
			dialog.localImagePath = imageFile.getPath();
			Bitmap src = BookUtils
					.decodeBitmap(dialog.localImagePath);
			if (src != null) {
				dialog.cover = ShareDialog.cropToSquare(src);
				src.recycle();
			}
		}
		dialog.share();
	}
}
