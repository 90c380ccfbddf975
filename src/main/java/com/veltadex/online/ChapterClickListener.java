/*
 * Handles taps in the chapter list. It writes the clicked chapter's id and name into the
 * activity's shared tag. If the activity was opened from the web, it starts a reader page with
 * that tag; otherwise it returns the tag to the caller and finishes.
 */
package com.veltadex.online;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veltadex.mark.ChapterAdapterItem;
import com.veltadex.pluginterface.ReaderHostFactory;

final class ChapterClickListener implements AdapterView.OnItemClickListener
{
	ChapterClickListener(OnlineChapterActivity onlineChapterActivity)
	{
		activity = onlineChapterActivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		// Only rows that are ChapterAdapterItem views respond, and any other view in the list is
		// ignored.
		if (view instanceof ChapterAdapterItem)
		{
			OnlineChapter onlinechapter = (OnlineChapter) OnlineChapterActivity.getChapterAdapter(activity).getItem(i);
			// The shared tag is changed in place to the clicked chapter, with its read point reset
			// to 0 (the chapter's start).
			OnlineChapterActivity.getTag(activity).setChapterId(onlinechapter.getChapterId()).setChapterName(onlinechapter.getChapterName()).setLastReadPoint(0);
			if (OnlineChapterActivity.isFromWeb(activity))
			{
				Intent me = new Intent();
				// ReaderHostFactory supplies the reader page class, and the host activity serves
				// as the launch context.
				me.setClass(activity.getHostActivity(), ReaderHostFactory.getInstance().getReaderPageImplClass());
				me.putExtra("params_remote_connect_at_launch", true);
				me.setFlags(0x4000000);
				me.putExtra("com.qq.reader.OnlineTag", OnlineChapterActivity.getTag(activity));
				me.putExtra("com.qq.reader.OnlineTag.web.chapter", true);
				me.putExtra("com.qq.reader.fromonline", true);
				activity.startActivity(me);
			} else
			{
				// Otherwise the caller gets the updated tag back with a -1 (RESULT_OK) result and
				// this screen closes.
				Intent me2 = new Intent();
				me2.putExtra("com.qq.reader.OnlineTag", OnlineChapterActivity.getTag(activity));
				activity.getHostActivity().setResult(-1, me2);
				activity.finish();
			}
		}
	}

	final OnlineChapterActivity activity;
}
