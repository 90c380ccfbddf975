package com.veltadex.common.readertask.ordinal;

import java.io.InputStream;

/**
 * Callbacks for protocol tasks: onData receives the response stream with a received size, and
 * onError receives the failure.
 */
public interface ReaderNetTaskListener
{
	void onError(ReaderProtocolTask task, Exception e);

	void onData(ReaderProtocolTask task, InputStream source, long receivedSize);
}
