/*
 * Base record of one shelf sync request: book id, chapter, chapter size, update time and follow
 * flag. The constructor sets these, and subclass constructors then set the commit method and
 * level. Results are routed by either a listener object or a listener tag, and mState holds a
 * state the caller sets. equals matches method, book, chapter and size, while equalsBook matches
 * the book id alone.
 */
package com.veltadex.cloud.action;

import com.veltadex.cloud.CloudActionListener;

/**
 *  描述: 书架数据同步服务行为 
 */
public class CloudSyncAction 
{
	protected CloudActionListener mListener;
	protected int mState = 0;
	
	protected long   mBookId = 0;
	protected int mChapterId = 0;
	protected int mSizeOfChapter = 0;
	protected long mUpdatetime = 0;
	/**
	 * Written by both setListenerTag and setOwnerId, so whichever runs last decides the tag.
	 */
	public int mListenerTag = 0;
	
	/**
	 * Starts as "" so equals can call mSyncMethod.equals without a null check on this side;
	 * subclasses that never set it keep "".
	 */
	protected String mSyncMethod = "";
	protected int mLevel = LEVEL_NORMAL;//等级
	protected int mIsFollow = 0;
	
	public final static int LEVEL_IMMEDIATELY   = 1;//最高优先级，立即执行
	public final static int LEVEL_NORMAL        = 0;//普通优先级，排队等待执行
	
	
	public CloudSyncAction(long bookId, int chapterId, int sizeofChapter, long updatetime, int follow)
	{
		mBookId = bookId;
		mChapterId = chapterId;
		mSizeOfChapter = sizeofChapter;
		mUpdatetime = updatetime;
		mIsFollow = follow;
	}
	
	public int getLevel()
	{
	    return mLevel;
	}
	
	public int getListenerTag() {
		return mListenerTag;
	}

	public void setListenerTag(int listenerTag) {
		this.mListenerTag = listenerTag;
	}

	/**
	 * The owner's tag: results go to the listener registered under it when the action carries no
	 * listener of its own.
	 */
	public void setOwnerId(int ownerId) {
		this.mListenerTag = ownerId;
	}
	
	public void setListener(CloudActionListener listener)
	{
		mListener = listener;
	}
	
	public CloudActionListener getListener()
	{
		return mListener;
	}
	
	public long getUpdateTime()
	{
	    return mUpdatetime;
	}
	
	public int getState()
	{
		return mState;
	}
	
	public void setmState(int mState)
	{
		this.mState = mState;
	}
	
	public long getBookId()
	{
		return mBookId;
	}

	public int getChapterId()
	{
		return mChapterId;
	}
	
	public int getSizeOfChapter()
	{
		return mSizeOfChapter;
	}

	public int getFollow()
	{
	    return mIsFollow;
	}
	
	public void setFollow(int mFollow)
    {
        this.mIsFollow = mFollow;
    }

    public boolean equalsBook(Object o)
	{
		if (!(o instanceof CloudSyncAction))
		{
			return false;
		}
		
		// Ignores method and chapter, so an "add" and an "update" for the same book match here.
		return mBookId == ((CloudSyncAction) o).getBookId();
	}
	
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		
		if (!(o instanceof CloudSyncAction))
		{
			return false;
		}
		
		// Update time and follow flag are left out. Two uploads of the same book, chapter and size
		// made at different times therefore compare equal.
		return (mSyncMethod.equals(((CloudSyncAction) o).getCommitMethod())
				&& mBookId == ((CloudSyncAction) o).getBookId()
				&& mChapterId == ((CloudSyncAction) o).getChapterId()
				&& mSizeOfChapter == ((CloudSyncAction) o).getSizeOfChapter());
	}
	
	public String getCommitMethod()
	{
		return mSyncMethod;
	}
	
	public String toString()
	{
		return "method : " + mSyncMethod + "   @   " + getBookId();
	}
}
