/*
 * Runs a GET request for the task's URL on a pool thread and hands the response stream to a
 * StreamCallback. The account headers are built in the constructor, and run reads them again
 * through getHeaders, so subclasses can supply their own. If the request or the callback throws,
 * waitAndRetry either runs the whole request again once, after five seconds, or calls onFailed.
 * equals makes two tasks of the same class and the same URL interchangeable, which TaskScheduler
 * uses to merge duplicate requests.
 */
package com.veltadex.common.readertask.requests;

import android.content.Context;

import com.veltadex.BookUtils;
import com.veltadex.Constants;
import com.veltadex.config.Config;
import com.veltadex.net.http.HttpUtils;
import com.veltadex.util.DebugLog;
import com.veltadex.util.app.AccountUtil;
import com.veltadex.util.app.AppConfig;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class HttpTask extends NetTask
{
	public static final int[] EMPTY_INTS = new int[0];
	protected StreamCallback callback;
	private Context context;
	protected String extra;
	protected BasicHeader[] headers;
	private boolean retried = false;
	protected byte[] responseBody;

	public HttpTask(StreamCallback paramStreamCallback, Context paramContext)
	{
		this.callback = paramStreamCallback;
		this.context = paramContext;
		String str1 = AccountUtil.getSid(this.context);
		String str2 = AccountUtil.getVkey(this.context);
		String str3 = Config.UserConfig.getSkey(this.context);
		AccountUtil.prepare(this.context);
		String str5 = BookUtils.getCookie(this.context);
		// All eleven headers take their values at construction, so account changes made later do
		// not reach this task unless getHeaders is overridden.
		BasicHeader[] arrayOfBasicHeader = new BasicHeader[11];
		arrayOfBasicHeader[0] = new BasicHeader("text_type", "1");
		arrayOfBasicHeader[1] = new BasicHeader("nosid", "1");
		arrayOfBasicHeader[2] = new BasicHeader("c_platform", Constants.PLATFORM);
		arrayOfBasicHeader[3] = new BasicHeader("c_version", AppConfig.version);
		arrayOfBasicHeader[4] = new BasicHeader("vkey", str2);
		arrayOfBasicHeader[5] = new BasicHeader("skey", str3);
		arrayOfBasicHeader[6] = new BasicHeader("usid", str1);
		arrayOfBasicHeader[7] = new BasicHeader("identify", "skey");
		arrayOfBasicHeader[8] = new BasicHeader("Referer", "http://portal.example");
		arrayOfBasicHeader[9] = new BasicHeader("cookie", str5);
		arrayOfBasicHeader[10] = new BasicHeader("ua", AccountUtil.getUserAgent());
		this.headers = arrayOfBasicHeader;
	}

	// retries once after a pause when the subclass allows it, otherwise reports failure
	private void waitAndRetry()
	{
		// An interrupted thread stops here without calling onFailed. Thread.interrupted also
		// clears the flag.
		if (Thread.interrupted())
		{
			DebugLog.log();
			return;
		}
		// The retried flag allows one retry per instance. A second failure reaches onFailed, and a
		// subclass keeps the default of no retry unless it overrides shouldRetry.
		if ((shouldRetry()) && (!this.retried))
		{
			int i = 5000;
			boolean bool = this.retried;
			this.retried = true;
			synchronized (EMPTY_INTS)
			{
				try
				{
					// The wait on the shared monitor only serves as a pause of up to 5000 ms. If
					// it is interrupted, the flag is restored and the method returns without a
					// callback.
					EMPTY_INTS.wait(i);
				}
				//处理InterruptedException异常或任何常规异常。
				catch (Exception localException)
				{
					localException.printStackTrace();
					if (localException instanceof InterruptedException)
					{
						Thread.currentThread().interrupt();
						return;
					}
				}
			}
			// The retry runs on the same thread by calling run again.
			run();
			return;
		}
		if (this.callback != null)
			this.callback.onFailed();
	}

	@Override
	public final String getName()
	{
		return "NetTask";
	}

	public final void setCallback(StreamCallback paramStreamCallback)
	{
		this.callback = paramStreamCallback;
	}

	public final Context getContext()
	{
		return this.context;
	}

	public final StreamCallback getCallback()
	{
		return this.callback;
	}

	@Override
	public boolean equals(Object paramObject)
	{
		if (this == paramObject)
			return true;
		if (!(paramObject instanceof HttpTask))
			return false;
		HttpTask localHttpTask = (HttpTask)paramObject;
		// Two tasks are equal when they have the same runtime class and URLs that match ignoring
		// case.
		return (getClass().toString().equals(localHttpTask.getClass().toString())) && (this.url.equalsIgnoreCase(localHttpTask.getUrl()));
	}

	public final void clearCallback()
	{
		this.callback = null;
	}

	public BasicHeader[] getHeaders()
	{
		return this.headers;
	}

	protected boolean shouldRetry()
	{
		return false;
	}

	@Override
	public void run()
	{
		super.run();
		HttpEntity localHttpEntity = null;
		try
		{
			// The body and the extra value are reset to null and then passed to the request, so
			// the request never carries a body.
			this.responseBody = null;
			this.extra = null;
			this.headers = getHeaders();
			if (Thread.interrupted())
			{
				DebugLog.log();
				return;
			}
			try
			{
				localHttpEntity = HttpUtils.request(this.url, this.responseBody, "GET", this.headers, this.extra, this.context);
				// If the thread was interrupted while the request ran, the response is dropped
				// without notifying the callback.
				if (Thread.interrupted())
				{
					DebugLog.log();
				}
				else
				{
					InputStream localInputStream = null;
					try
					{
						localInputStream = localHttpEntity.getContent();
						if (this.callback != null)
						{
							StreamCallback localStreamCallback = this.callback;
							localHttpEntity.getContentLength();
							localStreamCallback.onStream(localInputStream);
						}
					}
					finally
					{
						if (localInputStream != null)
						{
							try
							{
								localInputStream.close();
							}
							catch (IOException localIOException)
							{
							}
						}
					}
				}
			}
			catch (Exception localException1)
			{
				// An exception thrown by onStream also lands here, so a callback that fails can
				// trigger a retry or onFailed after it has already received the stream.
				waitAndRetry();
			}
			finally
			{
				if (localHttpEntity != null)
					localHttpEntity.consumeContent();
			}
		}
		catch (Exception localException2)
		{
			// This catch also receives a failure from consumeContent, which likewise goes to
			// waitAndRetry.
			waitAndRetry();
		}
	}
}
