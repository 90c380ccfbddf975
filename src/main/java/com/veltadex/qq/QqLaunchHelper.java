package com.veltadex.qq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veltadex.AppUtils;
import com.veltadex.ReaderBaseActivity;
import com.veltadex.mark.Mark;
import com.veltadex.mark.MarkStore;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagManager;
import com.veltadex.session.ReaderSettings;

/**
 * 
 * @category 处理qq入口的点击事件
 * 
 */
public final class QqLaunchHelper {
	private static volatile boolean newFlag = false;
	private static volatile boolean sendingBook = false;
	private static volatile boolean qqParamsMode = false;

	public static Intent buildReadIntent(long dataId, String dataText) {
		Intent intent = new Intent();
		Bundle data = new Bundle();

		if (dataId > 0 && dataText != null && dataText.length() > 0) {
			data.putLong("k_data_id", dataId);
			data.putString("k_data_text", AppUtils.formatDataText(dataText));
		}
		// 阅读点击事件
		data.putLong("k_action_id", 15L);
		data.putString("action_type", "action_from_list");
		intent.putExtras(data);

		return intent;
	}

	public static Intent buildFileIntent(Intent startIntent) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		String id = startIntent.getStringExtra("");
		bundle.putLong("fileonlineid", Long.parseLong(id));

		Mark mark = MarkStore.getInstance().getMark(Long.parseLong(id));
		if (mark != null && mark.getType() == 1) {
			bundle.putBoolean("com.qq.reader.fromonline", false);
			bundle.putString("filepath", mark.getId());
			bundle.putString("filename", mark.getBookName());
			bundle.putString("fileauthor", mark.getAuthor());
			bundle.putInt("fileencode", mark.getEncoding());
			intent.putExtras(bundle);
		} else {
			bundle.putBoolean("com.qq.reader.fromonline", true);
			OnlineTag o = new OnlineTag(id, "", 0L);
			o.setFolderName(AppUtils.formatBookName(startIntent
					.getStringExtra("name")));
			startIntent.getStringExtra("auth");
			o.setAuthor("");
			o.setUrl(startIntent.getStringExtra("downloadurl"));
			o.setChapterIndex(Integer.valueOf(
					startIntent.getStringExtra("")).intValue());
			startIntent.getStringExtra("ctit");
			o.setChapterTitle("");
			o.setResolvedName(OnlineTag.buildCoverUrl(Long.valueOf(id)
					.longValue()));
			o.setPrice(Integer.valueOf(
					startIntent.getStringExtra("")).intValue());
			o.setDownloadState(Integer.valueOf(
					startIntent.getStringExtra("tchap")).intValue());
			o.setFormat("");
			o.setWordCount(Integer.valueOf(
					startIntent.getStringExtra("over")).intValue());
			o.setNote("");
			o.setBookType(0);
			o.setChapterCount(0);

			bundle.putParcelable("com.qq.reader.OnlineTag", o);
			intent.putExtras(bundle);
		}

		return intent;
	}

	/**
	 * 健全参数，构造本地还是在线的intent
	 */
	public static Intent buildSendIntent(ReaderBaseActivity activity,
			String bookId) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_send_book", true);
		OnlineTag onlineTag = AppUtils.getOnlineTag(activity, bookId);
		try {
			bundle.putLong("fileonlineid",
					Long.parseLong(onlineTag.getBookId()));
		} catch (Exception ex) {

		}
		if (onlineTag != null) {
			bookId = onlineTag.getBookId();
			Mark mark = MarkStore.getInstance().getMark(Long.parseLong(bookId));
			if (mark != null && mark.getType() == 1) {
				bundle.putBoolean("com.qq.reader.fromonline", false);
				bundle.putString("filepath", mark.getId());
				bundle.putString("filename", mark.getBookName());
				bundle.putString("fileauthor", mark.getAuthor());
				bundle.putInt("fileencode", mark.getEncoding());
				intent.putExtras(bundle);
				return intent;
			}
		}
		bundle.putBoolean("com.qq.reader.fromonline", true);
		bundle.putParcelable("com.qq.reader.OnlineTag", onlineTag);
		intent.putExtras(bundle);
		return intent;
	}

	public static void handleQqParams(Context context, Bundle extras) {
		if ((extras.getString("key_params_qq")) != null) {
			qqParamsMode = true;
			String paramString = extras.getString("key_params_qq");
			if (paramString.contains("")) {
				// 解析QQ参数
				String[] qqParams = paramString.split("&");
				for (int i = 0; i < qqParams.length; i++) {
					String qqParam = qqParams[i];
					if (qqParam.contains("")) {
						String[] megArray = qqParam.split("=");
						if (megArray.length == 2) {
							// 保存QQ账号信息
							ReaderSettings.saveAccount(context, megArray[1]);
						}
					}
				}
			}
		} else {
			qqParamsMode = false;
			String account = extras.getString("account");
			if (account != null && account.trim().length() > 0) {
				// 保存QQ账号信息
				ReaderSettings.saveAccount(context, account);
			}

			String nickname = extras.getString("nickname");
			// nick用户昵称
			if (nickname != null) {
				ReaderSettings.saveNickname(context, nickname);
			}
			if (newFlag == false) {
				newFlag = extras.getBoolean("newflag");
			}
		}
	}

	public static void setSendingBook(boolean value) {
		sendingBook = value;
	}

	public static boolean isSendingBook() {
		return sendingBook;
	}

	/**
	 * QQ打开书籍入口
	 */
	public static Intent buildBookIntent(Intent oldIntent) {
		Intent intent = null;
		Bundle bundle = new Bundle();
		long bookId = oldIntent.getLongExtra("bookid", -1L);
		Mark mark = MarkStore.getInstance().getMark(bookId);
		if (mark != null) {
			intent = new Intent();
			if (mark.getType() == 1) {
				bundle.putBoolean("com.qq.reader.fromonline", false);
				bundle.putString("filepath", mark.getId());
				bundle.putString("filename", mark.getBookName());
				bundle.putString("fileauthor", mark.getAuthor());
				bundle.putInt("fileencode", mark.getEncoding());
			} else {
				bundle.putBoolean("com.qq.reader.fromonline", true);
				OnlineTag onlineTag = OnlineTagManager.getInstance().getTag(String
						.valueOf(bookId));

				bundle.putParcelable("com.qq.reader.OnlineTag", onlineTag);
			}
		} else {
			intent = new Intent();
			bundle.putBoolean("com.qq.reader.fromonline", true);
			OnlineTag onlineTag = OnlineTagManager.getInstance().getTag(String
					.valueOf(bookId));

			bundle.putParcelable("com.qq.reader.OnlineTag", onlineTag);
		}
		bundle.putLong("aiobookId", bookId);
		intent.putExtras(bundle);
		return intent;
	}

	public static void resetNewFlag() {
		newFlag = false;
	}

	public static boolean isQqParamsMode() {
		return qqParamsMode;
	}

}
