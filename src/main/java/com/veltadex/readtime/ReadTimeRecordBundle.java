/*
 * Sends locally saved read-time entities in one batch, keeping only those with positive read time.
 * It reuses the ReadTimeRecord interface, but its own inherited entity is never set, so the
 * manager uses only the overridden methods.
 */
package com.veltadex.readtime;

import com.veltadex.sso.ReaderBusinessHandler;
import com.veltadex.sso.ReaderCommonBusinessHandler;
import com.veltadex.sso.ReaderSSOManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @brief 一组ReadTimeRecord合集，用来批量发送到服务器
 *
 */
class ReadTimeRecordBundle extends ReadTimeRecord{

	
	private ArrayList<ReadTimeRecordEntity> mRecords = new ArrayList<ReadTimeRecordEntity>();
	/**
	 * Copies the given entities; a null or empty list gives an empty bundle that sends nothing.
	 */
	public ReadTimeRecordBundle(List<ReadTimeRecordEntity> records) {
		if (records != null && records.size() > 0) {
			mRecords.addAll(records);
		}
	}
	
	/**
	 * Saved entities were finalized before they were stored, so nothing is stamped here.
	 */
	@Override
	public void beforeFire() {
		//do nothing
	}
	
	@Override
	public void fireToServer() {
		if (mRecords == null || mRecords.size() <= 0 ) {
			return;
		}
		ReaderBusinessHandler businessHandler = ReaderSSOManager.getInstance()
							.getHandler(0);
		//过滤，只发readTime>0的
		ArrayList<ReadTimeRecordEntity> records = new ArrayList<ReadTimeRecordEntity>();
		for (final ReadTimeRecordEntity r : mRecords) {
			if (r.mReadTime > 0) records.add(r);
		}
		
		if (records.size() == 0) {
			return;
		}
		
		// The handler was fetched before filtering; if it is not the common handler, the batch is
		// dropped.
		if (businessHandler != null && businessHandler instanceof ReaderCommonBusinessHandler)
		{
			ReaderCommonBusinessHandler handler = (ReaderCommonBusinessHandler)businessHandler;
			handler.handleReqReadTime(records);
		}
	}

}
