/*
 * A ReaderTask named "IO", which TaskScheduler sends to its FIFO executor.
 */
package com.veltadex.common.readertask.requests;

import com.veltadex.common.readertask.ReaderTask;

public final class IOTask extends ReaderTask
{
	@Override
	public final String getName()
	{
		return "IO";
	}
}
