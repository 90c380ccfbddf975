/*
 * Buys a list of chapters through a ChapterPayWorker, then downloads the queued chapter ids in
 * batches through one OnlineWorker at a time, acting as the listener for both.
 * setNeedDownloadChapters should fill the queue before payment succeeds, because onPaySuccess
 * calls doBatDownload to start the first batch. Each onTagReady callback then starts the next
 * batch. Once no batch is left, it queues a cloud progress task and sends a success broadcast. A
 * failed read puts its batch back at the head of the queue and sends a failure broadcast. Each
 * broadcast carries the book id, cover URL, name and author.
 */
package com.veltadex.pay.chapter;

import android.content.Context;
import android.content.Intent;

import com.veltadex.Constant;
import com.veltadex.cloud.CloudActionManager;
import com.veltadex.cloud.action.CloudProgressDownLoadAction;
import com.veltadex.cloud.action.CloudSyncAction;
import com.veltadex.config.Log;
import com.veltadex.online.OnlineListener;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineWorker;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.reader.model.ReadOnlineResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChapterBatHandle implements ChapterPayListener, OnlineListener{

	/**
	 * Batch size used by setNeedDownloadChapters; for example, 250 ids become batches of 100, 100
	 * and 50.
	 */
	public static final int MAX_DOWNLOAD_CHAPTERS_EACH = 100;
	
	/**
	 * Pending batches, always taken from index 0; the list is synchronized because the
	 * unsynchronized callbacks also add to it and remove from it.
	 */
	private List<List<Integer>> mNeedDownloadChapterIds;
	private OnlineTag mOnlineTag;
	private OnlineWorker mChapterDownloadWorker;
	private ChapterPayWorker mChapterPayWorker;
	private Context mContext;
	private ChapterBatListener mChapterBatListener;
	public ChapterBatHandle(OnlineTag tag, Context context)
	{
		this.mNeedDownloadChapterIds = Collections.synchronizedList(new ArrayList<List<Integer>>());
		this.mContext = context;
		// Every worker created by this handle is given this cloned tag, not the caller's tag.
		this.mOnlineTag = tag.clone();
		
	}
	/**
	 * 设置要下载的章节ID
	 * @param chapters
	 */
	public synchronized void setNeedDownloadChapters(List<Integer> chapters)
	{
		List<Integer> ch = null;
		this.mNeedDownloadChapterIds.clear();
		int countTmp = 0;
		int size = chapters.size();
		// Sorts the caller's list in place, so each batch holds ascending ids; duplicate ids are
		// kept.
		Collections.sort(chapters);
		ch = new ArrayList<Integer>();
		for(int i = 0; i<size; ++i)
		{
			ch.add(chapters.get(i));
			// The pre-increment closes a batch exactly when it reaches 100 ids, then starts a
			// fresh list with the counter reset.
			if( ++countTmp >= MAX_DOWNLOAD_CHAPTERS_EACH)
			{
				this.mNeedDownloadChapterIds.add(ch);
				ch = new ArrayList<Integer>();
				countTmp = 0;
			}
			 
		}
		// Adds the trailing partial batch; an empty input leaves the queue empty, so doBatDownload
		// then does nothing.
		if(ch.size() > 0)
			this.mNeedDownloadChapterIds.add(ch);
	}
	
	/**
	 * 
	 * 方法描述：批量购买
	 */
	public void doBatBuy(List<Integer> chapters,int chapterPrice)
	{
		// Each call replaces any earlier pay worker; this handle receives that worker's success,
		// confirm and failure callbacks.
		this.mChapterPayWorker = new ChapterPayWorker(this.mOnlineTag, chapters, chapterPrice, this.mContext);
		this.mChapterPayWorker.setListener(this);
		this.mChapterPayWorker.start();
		
	}
	
	public synchronized void doBatDownload()
	{
		if(this.mNeedDownloadChapterIds.size() > 0)
		{
			this.mChapterDownloadWorker = new OnlineWorker(this.mOnlineTag);
			// Only the head batch starts here; onTagReady starts the remaining batches one at a
			// time.
			List<Integer> curNeedDownloadChapters = this.mNeedDownloadChapterIds.remove(0);
			
			this.mChapterDownloadWorker.setChapterIds(curNeedDownloadChapters);
			this.mChapterDownloadWorker.setListener(this);
			this.mChapterDownloadWorker.start();
			
			Intent it = new Intent(Constant.CHAPTERS_DOWNLOAD_START);
			if (mContext != null) {
				it.putExtra("bid", mOnlineTag.getId());
				it.putExtra("coverUrl", mOnlineTag.getIconUrl());
				it.putExtra("bookName", mOnlineTag.getBookName());
				it.putExtra("author", mOnlineTag.getBookAuthor());
				mContext.sendBroadcast(it);
			}
			
			// The listener hears of the download start once and is then cleared, so later pay
			// callbacks no longer reach it unless setListener is called again.
			if (this.mChapterBatListener != null) {
				this.mChapterBatListener.onChapterDownloadBegin();
				this.mChapterBatListener = null;
			}
			
			
		}
	}
	
	@Override
	public void onPaySuccess(ChapterPayResult cpr) {
		if (this.mChapterBatListener != null)
			this.mChapterBatListener.onChapterPaySuccess(cpr);
		
		// Downloading starts only on success; confirm and failure results leave the queue
		// untouched.
		doBatDownload();
	}

	@Override
	public void onPayConfirm(ChapterPayResult cpr) {
		Log.e("ChapterBatHandle", "onPayConfirm ---->>code : "+cpr.getCode());
		if (this.mChapterBatListener != null)
			this.mChapterBatListener.onChapterPayConfirm(cpr);
	}

	@Override
	public void onPayFailed(ChapterPayResult cpr) {
		Log.e("ChapterBatHandle", "onPayFailed ---->>code : "+cpr.getCode());
		if (this.mChapterBatListener != null)
			this.mChapterBatListener.onChapterPayFailed(cpr);
	}

	@Override
	public void onTagReady(OnlineTag ot) {
		if(this.mNeedDownloadChapterIds.size() > 0)
		{
			// Starts the next batch the same way as doBatDownload, but without the start broadcast
			// or the listener call.
			this.mChapterDownloadWorker = new OnlineWorker(this.mOnlineTag);
			List<Integer> curNeedDownloadChapters = this.mNeedDownloadChapterIds.remove(0);
			
			this.mChapterDownloadWorker.setChapterIds(curNeedDownloadChapters);
			this.mChapterDownloadWorker.setListener(this);
			this.mChapterDownloadWorker.start();
		}else{
			// No batches remain, so a cloud progress download task is queued for this book id
			// before the success broadcast is sent.
			CloudSyncAction ck = new CloudProgressDownLoadAction(Long.valueOf(ot.getId()), 1, 0, 0L, 0);
			CloudActionManager.getInstance(mContext.getApplicationContext()).addCloudSyncTask(ck, false, null);
			
			Intent it = new Intent(Constant.CHAPTERS_DOWNLOAD_SUCCESS);
			if (mContext != null) {
				it.putExtra("bid", ot.getId());
				it.putExtra("coverUrl", ot.getIconUrl());
				it.putExtra("bookName", ot.getBookName());
				it.putExtra("author", ot.getBookAuthor());
				mContext.sendBroadcast(it);
			}
		}
	}

	@Override
	public void onTagCached(OnlineTag ot, ReadOnlineResult rr) {
		
	}

	@Override
	public void onTagReadResult(OnlineTag ot, ReadOnlineResult rr) {
		Log.e("ChapterBatHandle", "OnlineTag "+ot.getId()+" ---->>failed");
		
		// The failed batch's ids come from the result and go back to index 0, so the next
		// doBatDownload retries them first.
		List<Integer> curNeedDownloadChapters = rr.getChapterIds();
		List<Integer> hasLeftChaptersList = new ArrayList<Integer>();
		List<Integer> tmpList;
		this.mNeedDownloadChapterIds.add(0,curNeedDownloadChapters);
		synchronized (this) {
			for(int i = 0;i<this.mNeedDownloadChapterIds.size();++i)
			{
				tmpList = this.mNeedDownloadChapterIds.get(i);
				hasLeftChaptersList.addAll(tmpList);
			}
		}
		Intent it = new Intent(Constant.CHAPTERS_DOWNLOAD_FAILED);
		if (mContext != null) {
			it.putExtra("bid", ot.getId());
			it.putExtra("coverUrl", ot.getIconUrl());
			it.putExtra("bookName", ot.getBookName());
			it.putExtra("author", ot.getBookAuthor());
			mContext.sendBroadcast(it);
		}
	}

	@Override
	public void onTagSaved(OnlineTag ot, ReadOnlineResult rr) {
		
	}

	@Override
	public void onReadResult(ReadOnlineResult rr) {
	}

	public Context getContext() {
		return mContext;
	}
	
	public ChapterBatListener getListener()
	{
		return mChapterBatListener;
	}

	public void setListener(ChapterBatListener mChapterBatListener) {
		this.mChapterBatListener = mChapterBatListener;
	}
	
	@Override
	public void onFilesReady(List<ReadOnline.ReadOnlineFile> chapterList) {
		// putParcelableArrayListExtra needs an ArrayList, so any other List type passed in would
		// throw ClassCastException here.
		ArrayList<ReadOnline.ReadOnlineFile> fList = (ArrayList<ReadOnline.ReadOnlineFile>) chapterList;
		Intent it = new Intent(Constant.CHAPTER_FILE_LIST_UPDATE);
		it.putExtra("book_id", mOnlineTag.getId());
		it.putParcelableArrayListExtra("chapter_file_list", fList);
		mContext.sendBroadcast(it);
	}
	@Override
	public void onTagFailed(OnlineTag ot) {
		// A tag failure only broadcasts the tag's current total chapter count under the book id.
		Intent it = new Intent(Constant.CHAPTER_COUNT_UPDATE);
		it.putExtra("book_id", ot.getId());
		it.putExtra("book_max_chapter", ot.getTotalChapterCount());
		mContext.sendBroadcast(it);
	}
}
