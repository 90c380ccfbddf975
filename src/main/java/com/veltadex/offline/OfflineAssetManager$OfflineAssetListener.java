package com.veltadex.offline;

/**
 * 离线包更新通知
 * 
 * 
 */
public interface OfflineAssetManager$OfflineAssetListener {
	public void onUpdateSuccess();

	public void onUpdateFailure();
}
