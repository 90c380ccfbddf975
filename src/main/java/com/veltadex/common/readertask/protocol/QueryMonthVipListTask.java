/*
 * Declares only a constructor, so all of its behavior comes from ReaderProtocolTask.
 */
package com.veltadex.common.readertask.protocol;

import android.content.Context;

import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;

public class QueryMonthVipListTask extends ReaderProtocolTask
{

	public QueryMonthVipListTask(ReaderNetTaskListener listener, Context context)
	{
		// The listener and context are passed unchanged to the parent.
		super(listener, context);
	}
}
