/*
 * Tracks the reading time of one session in an entity and sends it to the server through the
 * common business handler. obtain starts a record and sets a local-clock checkpoint. Each
 * appendReadTime adds the time since that checkpoint, capped per call. beforeFire stamps the end
 * time and sequence and makes a final append. fireToServer sends the record at most once.
 */
package com.veltadex.readtime;

import com.veltadex.config.Log;
import com.veltadex.sso.ReaderBusinessHandler;
import com.veltadex.sso.ReaderCommonBusinessHandler;
import com.veltadex.sso.ReaderSSOManager;
import com.tencent.mobileqq.msf.core.NetConnInfoCenter;

/**
 * 
 * 一个record代表一段读书时间统计记录
 *
 */
public class ReadTimeRecord {
	
	private static int ID = 0; 	
	ReadTimeRecordEntity mEntity;
	
	private final String Tag = "ReadTimeReport";
	private boolean isReported = false; 
	//timestamp of last time check point
	private long mLastTimeCheckPoint = 0;
	
	/**
	 * 期望生成一个新的record时，使用此方法
	 */
	public static ReadTimeRecord obtain(String uin, long bid) {
		
		long currentT = System.currentTimeMillis();
		
		//记录开始时间到record中
		ReadTimeRecord record = new ReadTimeRecord();
		record.mEntity = new ReadTimeRecordEntity();
		// The truncated current millis becomes the record's unique key, and the manager matches
		// server reply id lists against it.
		record.mEntity.mID = (int)System.currentTimeMillis();
		record.mEntity.mUin = uin;
		record.mEntity.mBookID = bid;
		record.mEntity.mStartReadTime = (int)NetConnInfoCenter.getServerTime();
		
		// Elapsed time is measured on the local clock from here, while the start and end stamps
		// use server time.
		record.mLastTimeCheckPoint = currentT;	
		
		return record;
	}
	
	/**
	 * 将readtime叠加到record中
	 */
	public void appendReadTime() {
		long currentT = System.currentTimeMillis();
		// Example: a 200000 ms gap is capped to 180000 and adds 180 seconds. A 1500 ms gap adds 1,
		// and the leftover 500 ms is lost because the checkpoint still moves forward.
		long readTime = currentT - mLastTimeCheckPoint;
		
		//单次最多计入3分钟
		if (readTime > 180000L) {
			readTime = 180000L;
		}
		
		mEntity.mReadTime += readTime / 1000;
		mLastTimeCheckPoint = currentT;
		
		Log.d(Tag, "append " + readTime + "(ms) to read time.");
	}
	
	/**
	 * 为发送到服务器之前的record做最后的一些计算
	 * 包括设置结束时间
	 * 
	 * 此方法应该再实际回传到服务器之前调用
	 */
	public void beforeFire(){
		
		long currentT = System.currentTimeMillis();
		
		mEntity.mEndReadTime = (int)NetConnInfoCenter.getServerTime();
		//设置序列化号码
		mEntity.mStreamSeq = NetConnInfoCenter.getServerTimeMillis();		
		
		// Counts the time since the last page change up to the moment of finalizing.
		appendReadTime();
	}
	/**
	 * 将有效数据发射到服务器
	 */
	public void fireToServer() 
	{
		if (!isReported) {
			// Set before sending, so later calls only log. It is also set when nothing is sent
			// because the read time is zero or the handler is missing.
			isReported = true;
			Log.d(Tag, "---report read time to server, read time " + mEntity.mReadTime + "(ms)");
			
			if (mEntity.mReadTime > 0) 
			{
				ReaderBusinessHandler businessHandler = ReaderSSOManager.getInstance()
    							.getHandler(0);
    			// Sends only when handler 0 is a common business handler; otherwise the record is
    			// silently not sent.
    			if (businessHandler != null && businessHandler instanceof ReaderCommonBusinessHandler)
    			{
    				ReaderCommonBusinessHandler handler = (ReaderCommonBusinessHandler)businessHandler;
    				handler.handleReqReadTime(new ReadTimeRecordEntity[] { mEntity });
    			}
			}
		}else {
			Log.d(Tag, "---This record already report to server");
		}		
	}
	
	public ReadTimeRecordEntity entity() {
		return mEntity;
	}
	

}
