/*
 * Holds one gift entry's name, count and extra info, set only by the constructor and read back
 * through getters.
 */
package com.veltadex.qq.charge;

public class PayGiftPack {

	private String mGiftName;
	private int mCount;
	private String mMoreInfo;

	/**
	 * Stores the arguments unchecked, so null strings or a negative count pass through unchanged.
	 */
	public PayGiftPack(String giftName, int count, String moreInfo)
	{
		mGiftName = giftName;
		mCount = count;
		mMoreInfo = moreInfo;
	}

	public String getGiftName()
	{
		return mGiftName;

	}

	public int getCount()
	{
		return mCount;
	}

	public String getMoreInfo()
	{
		return mMoreInfo;
	}

}
