package com.veltadex.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veltadex.dtask.service.UC;
import com.veltadex.webview.activity.ReaderBrowserActivity;

/**
 * 打开评论页(item_type 4), 参数与书页打开评论时一致: 书、章、评论id、是否直接评论、是否完本、进入样式、来源
 */
public class JumpUtils {

	public static void jumpToBookComment(Activity activity, String commentId, long bookId, int chapterId,
			boolean comment, boolean complete, int style, String from) {
		Intent intent = new Intent();
		intent.setClass(activity, ReaderBrowserActivity.class);
		intent.putExtra("item_type", 4);
		Bundle bundle = new Bundle();
		bundle.putLong("bookid", bookId);
		bundle.putInt("chapterId", chapterId);
		bundle.putString("commentId", commentId == null ? "" : commentId);
		bundle.putBoolean("night", UC.assistIsNightMode());
		bundle.putBoolean("comment", comment);
		bundle.putString("from", from);
		bundle.putInt("CompleteState", complete ? 1 : 0);
		bundle.putInt("style", style);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 4);
	}
}
