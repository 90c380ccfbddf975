/*
 * Runs in the background to refresh a book's chapter state, tell the handler registered for that
 * book what is stored locally, and then either start a network query for more chapters or drop the
 * book from the pending handler and id collections.
 */
package com.veltadex.online;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veltadex.net.NetTask;
import com.veltadex.net.QueryBookIntroTask;

public class OnlineChapterHandle$FileOperator extends AsyncTask<Object, Void, Void> {

	final OnlineChapterHandle handle;

	public OnlineChapterHandle$FileOperator(OnlineChapterHandle handle) {
		this.handle = handle;
	}

		@Override
		protected Void doInBackground(Object... params) {
			// When true, a query starts even if needsMoreChapters returns false.
			Boolean immediately = (Boolean) params[0];
			if (handle.tag != null) {
				handle.bookOperator.refresh();
				long version = handle.bookOperator.getVersion();
				int count = handle.bookOperator.getChapters() != null ? handle.bookOperator
						.getChapters().size() : 0;

				Handler hd = (Handler) OnlineChapterHandle.getPendingHandlers().get(handle.tag.getBookId());
				// With a version of -1, the handler gets no message.
				if (version != -1) {
					if (hd != null) {
						Message msg = Message.obtain();
						msg.what = 20000;
						msg.obj = handle.bookOperator;
						// Example: 30 local chapters against a total of 50 sets LOAD_LOCAL;
						// otherwise arg1 stays 0.
						if (count < handle.tag.getTotalCount()) {
							msg.arg1 = OnlineChapterHandle.LOAD_LOCAL;
						}
						hd.sendMessage(msg);
					}
				}
				if (handle.needsMoreChapters(version, count, handle.tag) ? true : immediately) {
					NetTask task = new QueryBookIntroTask(handle.tag.getBookId(),
							handle.bookOperator.getStartIndex(), count,
							handle.bookOperator.getVersion());
					// Query results come back to this handle.
					task.setListener(handle);
					task.start();
				} else {
					// With no query running, the book stops being pending.
					OnlineChapterHandle.getPendingHandlers().remove(handle.tag.getBookId());
					OnlineChapterHandle.pendingBookIds.remove(handle.tag.getBookId());
				}
			}
			return null;
		}
	}
