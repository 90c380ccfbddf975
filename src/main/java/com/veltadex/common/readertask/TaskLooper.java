/*
 * Starts a named HandlerThread when constructed and binds a Handler to its looper, so Runnables
 * posted to the handler run one at a time on that thread.
 */
package com.veltadex.common.readertask;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public final class TaskLooper
{
	LooperThread looperThread;
	Handler handler;

	public TaskLooper(String name)
	{
		looperThread = new LooperThread(name);
		looperThread.start();
		handler = new Handler(looperThread.getLooper(), looperThread);
	}

	final class LooperThread extends HandlerThread
		implements Handler.Callback
	{
		public LooperThread(String name)
		{
			super(name);
		}

		/**
		 * Plain messages are marked handled and otherwise ignored; only posted Runnables do work.
		 */
		@Override
		public final boolean handleMessage(Message msg)
		{
			return true;
		}
	}
}
