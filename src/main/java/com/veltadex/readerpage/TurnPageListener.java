/*
 * Callbacks for paging forward and back, reporting loading state and showing a toast, plus integer
 * codes for text-fetch results.
 */
package com.veltadex.readerpage;

public interface TurnPageListener {
	
	public int nextPage(int nCmd, boolean onlyRead);
	public int lastPage(int nCmd);
	
	public boolean isLoadingNext();
	
	public void showToast(boolean isCenter);
	

    public static final int GET_TEXT_NO_MORE = 0;
    public static final int ONLINEGET_HAS_MORE_IN_LOCAL= 1;
	public final static int ONLINEGET_HAS_MORE_GET_ONLINE= 2;
	public final static int ONLINEGET_NEXT_NOT_EXIST= 3;
    
}
