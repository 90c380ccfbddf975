/*
 * Holds one reading-time record that is persisted through the app's entity manager. The same
 * object is sent to the server, saved locally when offline or after a failed report, and deleted
 * after a successful reply names its mID.
 */
package com.veltadex.readtime;

import com.veltadex.ReaderPluginManager;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.persistence.unique;

public class ReadTimeRecordEntity extends Entity {
		
	@unique
	public int mID = 0; 
	public long mStreamSeq = 0;
	public String mUin = "";
	public long mBookID = Integer.MIN_VALUE;
	public int mStartReadTime = 0;
	public int mEndReadTime = 0;
	//readtime in seconds
	public int mReadTime = 0;
	
	public void saveToLocal() {		
		// Records with zero seconds are never stored.
		if (mReadTime > 0) {
			EntityManager em = ReaderPluginManager.getInstance().getRuntime().getEntityManagerFactory().createEntityManager();
			em.persist(this);
		}
	}
	
	public void removeFromLocal() {
		EntityManager em = ReaderPluginManager.getInstance().getRuntime().getEntityManagerFactory().createEntityManager();
		em.remove(this);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[uin=").append(mUin).append(",bid=").append(mBookID)
			.append(",start-time=").append(mStartReadTime).append(",end-time=").append(mEndReadTime)
			.append(",read-time=").append(mReadTime).append(",seq=").append(mStreamSeq)
			.append("]");
		return sb.toString();
	}
}
