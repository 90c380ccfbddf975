/*
 * Opens the reader page from online content. startOnlineReader launches ReaderPage for an
 * OnlineTag, adding the bookmark's start point when a cached mark exists. readBookWithGift
 * launches it for a gifted book, from a local file mark or online, with sender and receiver names
 * filled in.
 */
package com.veltadex.qq.web.js;

import android.content.Intent;
import android.os.Bundle;

import com.veltadex.BookUtils;
import com.veltadex.ReaderPage;
import com.veltadex.common.AccountUtils.AccountUtil;
import com.veltadex.database.BookMarkCacheHandle;
import com.veltadex.mark.BookmarkManager;
import com.veltadex.mark.Mark;
import com.veltadex.online.OnlineTag;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.AccountNames;
import com.veltadex.web.js.JSReadOnline;

public class JSReadOnlineForQQ extends JSReadOnline {

	/**
	 * On the host's web engine, where the activity comes from the plug-in runtime.
	 */
	public JSReadOnlineForQQ() {
	}

	public JSReadOnlineForQQ(ReaderPluginBase plugin) {
		super(plugin);
	}

	@Override
	public void startOnlineReader(ReaderPluginBase plugin, OnlineTag tag) {

		Intent intent = new Intent();
		intent.setClass(plugin.getHostActivity(), ReaderPage.class);
		// CLEAR_TOP removes activities above an existing ReaderPage instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("com.qq.reader.OnlineTag", tag);
		intent.putExtra("com.qq.reader.OnlineTag.web.chapter", true);
		intent.putExtra("com.qq.reader.fromonline", true);
		intent.putExtra("params_remote_connect_at_launch", true);
		// Only a cached mark supplies a start point; without one the reader gets no inheadpage
		// extra.
		Mark mark = BookMarkCacheHandle.getInstance().getMarkById(tag.getBookId());
		if (mark != null) {
			intent.putExtra("com.qq.reader.inheadpage", mark.getStarPointStr());
		}
		plugin.startActivity(intent);
	}

	public void readBookWithGift(String strContent, String msgAuthor, String star, String snum, String rnum) {
		OnlineTag tag = BookUtils.parseOnlineTag(strContent);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The book id must parse as a long, or NumberFormatException ends the call before anything
		// starts.
		Mark mark = BookmarkManager.getInstance().getMark(Long.parseLong(tag.getBookId()));
		// Type 1 marks open from the stored file path with name, author and encoding; any other
		// type, or no mark, opens online by tag.
		if (mark != null && mark.getType() == 1) {
			bundle.putBoolean("com.qq.reader.fromonline", false);
			bundle.putString("filepath", mark.getId());
			bundle.putString("filename", mark.getBookName());
			bundle.putString("fileauthor", mark.getAuthor());
			bundle.putInt("fileencode", mark.getEncoding());
			intent.putExtras(bundle);
		} else {
			bundle.putParcelable("com.qq.reader.OnlineTag", tag);
			intent.putExtra("com.qq.reader.fromonline", true);
			intent.putExtras(bundle);
		}
		intent.putExtra("msg", msgAuthor);
		intent.putExtra("content_gift", true);
		intent.putExtra("snum", snum);
		intent.putExtra("fileonlineid", Long.parseLong(tag.getBookId()));
		// When the current uin equals snum, the user is the sender, so sname is the user's
		// nickname and rname is looked up from rnum; otherwise snum is looked up as sender and the
		// user is the receiver.
		if (AccountUtil.getUin(getActivity().getApplicationContext()).equals(snum)) {
			intent.putExtra("sname", AccountUtil.getNickName(getActivity().getApplicationContext()));
			intent.putExtra("rname", AccountNames.getName(getActivity().getApplicationContext(), rnum));
		} else {
			intent.putExtra("sname", AccountNames.getName(getActivity().getApplicationContext(), snum));
			intent.putExtra("rname", AccountUtil.getNickName(getActivity().getApplicationContext()));
		}
		intent.setClass(getActivity(), ReaderPage.class);
		intent.putExtra("params_remote_connect_at_launch", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(intent);
	}
}
