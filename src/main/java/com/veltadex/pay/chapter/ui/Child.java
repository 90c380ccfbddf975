package com.veltadex.pay.chapter.ui;

import com.veltadex.pay.chapter.OnlineChapterPayItem;

/**
 * 孩子列表数据
 * 
 */
class Child {

	/** 章节付费信息 */
	private OnlineChapterPayItem mOnlineChapterPayItem;
	
	/** 是否被选择 */
	private boolean isChecked;
	
	/** 是否可用 */
	private boolean isEnable ;
	
	/** 是否全部付费过 */
	private boolean isBookPayed = false;
	
	/** 是否全部下载过 */
	private boolean isBookDownloaded = false;
	
	/** 下载类型 */
	private int downloadType = 2;
	
	/**
	 * 默认构造器
	 */
	public Child(OnlineChapterPayItem onlineChapter) {
		// New children start unchecked and enabled. Whole-book flags default to false and the
		// download type defaults to 2 until the adapter sets them.
		this.mOnlineChapterPayItem = onlineChapter;
		isChecked = false;
		isEnable = true;
	}

	/**
	 * @param downloadType the downloadType to set
	 */
	public void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}

	
	/**
	 * @param isBookPayed the isBookPayed to set
	 */
	public void setBookPayed(boolean isBookPayed) {
		this.isBookPayed = isBookPayed;
	}
	/**
	 * @param isBookDownloaded the isBookDownloaded to set
	 */
	public void setBookDownloaded(boolean isBookDownloaded) {
		this.isBookDownloaded = isBookDownloaded;
	}
	
	/**
	 * 设置是否选中
	 * @param isChecked instruction
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * 设置是否可用
	 * @param isEnable instruction
	 */
	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	
	/**
	 * 获取是否可用
	 * @return instruction
	 */
	public boolean getEnable() {
		return isEnable;
	}
	
	/**
	 * 切换选中状态
	 */
	public void toggle() {
		isChecked = isChecked ? false: true;
	}
	
	/**
	 * @return 是否被选中
	 */
	public boolean getChecked() {
		return isChecked;
	}
	
	/**
	 * @return name
	 */
	public String getChildName() {
		return mOnlineChapterPayItem.getChildName();
	}
	
	/**
	 * @return price
	 */
	public float getChildPrice() {
		return mOnlineChapterPayItem.getChildPrice();
	}
	
	/**
	 * @return 章节id
	 */
	public int getChildChapterId() {
		return mOnlineChapterPayItem.getChildChapterId();
	}
	
	/**
	 * 获得章节信息
	 */
	public OnlineChapterPayItem getOnlineChapterPayItem() {
		return mOnlineChapterPayItem;
	}
	
	/**
	 * 获取章节是否付费过
	 * 
	 * @return
	 */
	public boolean getChildPayed() {
		
		//如果全本付费过
		return isBookPayed ? true: mOnlineChapterPayItem.isPayed();
	}
	
	/**
	 * 孩子的文件是否存在
	 * 
	 * @return
	 */
	public boolean isFileExist() {
		boolean isFileExist = true;
		//下载类型为0或1时，由全本是否已下载决定
		if (downloadType != 0 && downloadType != 1){
			isFileExist = mOnlineChapterPayItem.isFileExist();
		} else {
			//如果全本已下载
			if (isBookDownloaded) {
				isFileExist = true;
			} else {
				isFileExist = false;
			}
		}
		return isFileExist;
	}
}
