/*
 * Reports true if ImageTask's target file existed or was downloaded and renamed, and false
 * otherwise.
 */
package com.veltadex.common.readertask.requests;

public abstract interface ImageTaskCallback
{
	public abstract void onResult(boolean imageReady);
}
