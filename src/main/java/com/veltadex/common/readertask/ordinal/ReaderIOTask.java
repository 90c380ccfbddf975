/*
 * Concrete ReaderTask whose getName returns the constant tag "IO" for every instance.
 */
package com.veltadex.common.readertask.ordinal;

import com.veltadex.common.readertask.ReaderTask;

public class ReaderIOTask extends ReaderTask
{
	public static final String TAG = "IO";

	@Override
	public String getName() {
		return TAG;
	}
}
