package com.veltadex.dtask.impl;

import com.veltadex.dtask.AbsDTask;
import com.veltadex.dtask.entity.TypefaceEntity;

public class TypefaceDTask extends AbsDTask{
	
	
	/**
	 * 字体文件下载地址前缀(zip名字在后面拼接)
	 */
	private static final String TYPEFACE_FILE_URL = "https://imgcache.gtimg.cn/club/mobile/profile/comic_center/fonts/";

	/**
	 * With a null entity setup is never called, so the task is left uninitialised. The download URL
	 * is the fixed prefix plus zipName.
	 */
	public TypefaceDTask(TypefaceEntity entity, IDTaskListener lis) {
		if (entity != null) {
			String url = TYPEFACE_FILE_URL + entity.zipName;
			super.setup(entity.typefaceId, url, entity.path, entity.zipName, true, false, lis);
		} 
	}
	
}
