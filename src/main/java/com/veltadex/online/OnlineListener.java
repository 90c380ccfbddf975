/*
 * Callbacks for online reading: a tag reported ready, failed, saved or cached, with or without a
 * ReadOnlineResult, a bare result, or a list of ReadOnlineFile entries.
 */
package com.veltadex.online;

import com.veltadex.reader.file.ReadOnline;
import com.veltadex.reader.model.ReadOnlineResult;

import java.util.List;

public interface OnlineListener {
	public void onTagReady(OnlineTag tag);
	public void onTagReadResult(OnlineTag tag, ReadOnlineResult result);
	public void onReadResult(ReadOnlineResult result);
	public void onFilesReady(List<ReadOnline.ReadOnlineFile> files);
	public void onTagFailed(OnlineTag tag);
	public void onTagSaved(OnlineTag tag, ReadOnlineResult result);
	public void onTagCached(OnlineTag tag, ReadOnlineResult result);
}
