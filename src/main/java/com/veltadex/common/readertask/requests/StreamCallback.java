/*
 * Receives an HttpTask's response stream, or a notice that the task failed.
 */
package com.veltadex.common.readertask.requests;

import java.io.InputStream;

public abstract interface StreamCallback
{
	public abstract void onFailed();

	public abstract void onStream(InputStream stream);
}
