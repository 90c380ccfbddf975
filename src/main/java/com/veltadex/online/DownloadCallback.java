/*
 * Receives the outcome of a DownloadThread request and supplies the Context it uses.
 */
package com.veltadex.online;

import android.content.Context;

public interface DownloadCallback {
	public void onPurchaseRequired(DownloadInfo task);

	public void onDownloadSuccess(DownloadInfo task);

	public void onDownloadFailed(DownloadInfo task);

	public Context getAppContext();
}
