/*
 * Singleton driven by the reader activity lifecycle. onCreate registers the reply observer and
 * uploads saved records in the background. onDataReady and onResume create the current record, and
 * onPageChanged adds time to it. onPause stores its entity in a pending map keyed by mID,
 * finalizes it, then on a worker thread sends it or saves it if offline. Server replies come back
 * through the observer to onReportResult, which uses the returned id list to clear pending entries
 * and either delete local rows or persist the failed ones. The pending map is shared across
 * threads under synchronized blocks.
 */
package com.veltadex.readtime;

import android.content.Context;
import android.os.Bundle;

import com.veltadex.ReaderPluginManager;
import com.veltadex.config.Log;
import com.veltadex.sso.ReaderCommonBusinessObserver;
import com.veltadex.sso.ReaderSSOManager;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * controller to report read time to server
 * use singleton, it will be used in all activities
 *
 */
public class ReadTimeReportManager {

	private static ReadTimeReportManager sInstance = new ReadTimeReportManager();
	private ReadTimeRecord mRecord;
	private final String Tag = "ReadTimeReport";
	
	/**
	 * Replies are cast to Bundle, so any other response type would throw here.
	 */
	private ReaderCommonBusinessObserver mReaderUiObserver = new ReaderCommonBusinessObserver() {

		@Override
		public void onContinueReadSuccess() {
			
		}
		
		@Override
		public void onContinueReadFailure() {
			
		}

		@Override
		public void onTimeReportSuccess(Object response) {
			super.onTimeReportSuccess(response);			
			onReportResult(true, (Bundle)response);
		}

		@Override
		public void onTimeReportFailure(Object response) {
			super.onTimeReportFailure(response);
			onReportResult(false, (Bundle)response);
		}		
		
	};
	//used to save pending record.
	private HashMap<Integer, ReadTimeRecordEntity> mPendingRecords = new HashMap<Integer, ReadTimeRecordEntity>();
	
	public static ReadTimeReportManager get() {
		return sInstance;
	}
	
	//user id and book id of the current record
	private String mUin = "";
	/**
	 * Stays -1 until onDataReady supplies a book.
	 */
	private long mBookID = -1;
	
	private ReadTimeReportManager(){
		
	}
	public void addBusinessObserver() {
		//add the observer only if it is not registered yet
		if(!ReaderSSOManager.getInstance().hasObserver(mReaderUiObserver,false)){
			ReaderSSOManager.getInstance().addObserver(mReaderUiObserver);
		}
	}
	
	public void removeBusinessObserver(){
		if(ReaderSSOManager.getInstance().hasObserver(mReaderUiObserver,false)){
			ReaderSSOManager.getInstance().removeObserver(mReaderUiObserver);
		}
	}
	
	public void onCreate(final Context context) {
		addBusinessObserver();
		// When offline, saved rows stay in the database until a later onCreate finds a network.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Log.d(Tag, "---No network,do not report to server!");
		}
		else {
			fireLocalToServer();
		}
		
	}
	
	/**
	 * set user and book of the current record
	 * @param uin
	 * @param book
	 */
	public void onDataReady(final String uin,final long book){
		mUin = uin;		
		mBookID = book;
		if (mRecord == null) 
		{
			mRecord = ReadTimeRecord.obtain(mUin, mBookID);
		}
		else {
			// Updates the live record in place, so time already counted is kept and credited to
			// the new user and book.
			mRecord.entity().mBookID = mBookID;
			mRecord.entity().mUin = mUin;
		}
		
		Log.d(Tag, "---onDataReady,uin=" + mUin + ",book id=" + mBookID);
	}
	
	public void onResume(Context context){
		Log.d(Tag, "---onResume, create an new record.");
		// Always replaces the record; time spent while paused is not counted because the new
		// checkpoint starts now.
		mRecord = ReadTimeRecord.obtain(mUin, mBookID);	
	}
	
	public void onDestroy(){
		Log.d(Tag, "---onDestroy.");
	}
	
	public void onPause(final Context context){
		if (mRecord !=  null) {
			Log.d(Tag, "---onPause,report read time to server.");
			synchronized (mPendingRecords) {
				// Registered before sending, so a failure reply can find and persist this entity.
				mPendingRecords.put(mRecord.entity().mID, mRecord.entity());
			}
			// Finalized on the calling thread so the end time matches the pause moment.
			mRecord.beforeFire();
			// Captured because onResume may replace mRecord before the posted task runs.
			final ReadTimeRecord record = mRecord;
			ThreadManager.post(new Runnable() {
				
				@Override
				public void run() {					
					if (!NetworkUtil.isNetworkAvailable(context)) {
						//permanent the record
						record.entity().saveToLocal();
						Log.d(Tag, "---onPause,No network,do not report to server!");
					}
					else {
						record.fireToServer();
					}
					
				}
			}, 5, null, false);
		}
	}
	
	public void onStop(Context context){
		Log.d(Tag, "---onStop");
	}
	
	public void onPageChanged(){
		if (mRecord != null) {
			// Each page turn counts at most 180 s, so a long idle spell on one page is capped.
			mRecord.appendReadTime();
		}
	}
	
	/**
	 * called by ReaderUiObserver when server response got refreshed.	
	 * 1. remove record based on its id from response, include local one and pending one.
	 * 2. if failed, permanent the record data to local.
	 * 
	 * @param success
	 * @param data
	 */
	public void onReportResult(final boolean success,final Bundle data) {
		Log.d(Tag, "---onReportResult");
		// With no data nothing is removed, and the pending entries remain.
		if (data == null) {
			Log.d(Tag, "---no data in response!");
		}
		else {
			ThreadManager.post(new Runnable() {
				
				@Override
				public void run() {
					ArrayList<Integer> recordIds = null;
					if (data.containsKey("id_list")) {
						recordIds = data.getIntegerArrayList("id_list");
					}
					if (recordIds == null) 
					{
						Log.d(Tag, "---no record id in response!");
					}
					else 
					{
						//移除加载成功的record
						Log.d(Tag, "---onReportResult, id list:" + recordIds.toString());
						if (success) 
						{
							// Local rows are loaded once and every returned id is checked against
							// all of them. A live record has no row, so only its pending entry is
							// cleared.
							List<ReadTimeRecordEntity> r = getLocalRecords();
							for (final int id : recordIds)
							{
								synchronized (mPendingRecords) {
									mPendingRecords.remove(id);
								}
								//move local saved one to trash
								if (r != null) {
									for (ReadTimeRecordEntity e : r) 
									{
										if (e.mID == id) {
											Log.d(Tag, "---onReportResult,success,remove record " + e.mID + " from db!");
											e.removeFromLocal();
										}
									}
								}
								else{
									continue;
								}
							}
						}
						else //存储上报失败的
						{
							// On failure, only ids still pending are saved for a later retry. Ids
							// from a saved batch already have rows, and those rows stay.
							for (final int id : recordIds)
							{
								ReadTimeRecordEntity r;
								synchronized (mPendingRecords) {
									r = mPendingRecords.get(id);
								}
								if (r != null) 
								{
									Log.d(Tag, "---onReportResult,failed, save failed record:" + r.mID);
									r.saveToLocal();
								}
								synchronized (mPendingRecords) {
									// Removed even when the entry was missing, so a handled id
									// never stays in the map.
									mPendingRecords.remove(id);
								}
							}
						}
					}
				}
			}, 5, null, false);
		}
	}
	
	/**
	 * 获取到本地数据库中的ReadTime record记录
	 * 
	 * @return null或者是一个具体的记录列表
	 */
	private List<ReadTimeRecordEntity> getLocalRecords(){
		EntityManager em = ReaderPluginManager.getInstance().getRuntime().getEntityManagerFactory().createEntityManager();
		List<ReadTimeRecordEntity> entities = em.query(ReadTimeRecordEntity.class);
		
		return entities;
	}
	
	/**
	 * 
	 * 发射本地的record信息到服务器
	 */
	private void fireLocalToServer() {
		
		//移至子线程中加载和上报
		ThreadManager.post(new Runnable() {
			
			@Override
			public void run() {
				List<ReadTimeRecordEntity> r = getLocalRecords();		
				if (r != null && r.size() > 0) 
				{
					Log.d(Tag, "---fire " + r.size() + " local records at create.");
					
					// The rows stay in the database until a success reply lists their ids, so an
					// unanswered batch is sent again on the next onCreate.
					ReadTimeRecord br = new ReadTimeRecordBundle(r);
					br.fireToServer();
				}
				else
				{
					Log.d(Tag, "---no local record to fire at create.");
				}
			}
		}, 5, null, false);
		
		
	}

}
