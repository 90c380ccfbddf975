package com.veltadex.common.readertask.ordinal;

import java.io.InputStream;

/**
 * Callbacks for protocol tasks: onConnectionRecieveData receives the response stream with its
 * size, and onConnectionError receives the failure.
 */
public interface ReaderNetTaskListener
{
	void onConnectionError(ReaderProtocolTask task, Exception e);

	void onConnectionRecieveData(ReaderProtocolTask task, InputStream source, long receivedSize);
}
