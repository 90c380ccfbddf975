/*
 * Downloads a URL into a file path unless that file already exists, then tells a weakly held
 * listener whether the file is ready. The data is written to a ".temp" file beside the target and
 * renamed into place. On any failure the target and the temp file are deleted. Its priority of 1
 * sends it to TaskScheduler's task pool, not the net pool.
 */
package com.veltadex.common.readertask.requests;

import android.content.Context;

import com.veltadex.FileUtils;
import com.veltadex.net.http.HttpUtils;
import com.veltadex.util.DebugLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

public final class ImageTask extends NetTask
{
	private WeakReference listenerRef;
	private Context context;
	private String path;

	/**
	 * The first argument is the target file path and the second is the URL.
	 */
	public ImageTask(String paramString1, String paramString2)
	{
		setPriority(1);
		this.context = this.context;
		this.path = paramString1;
		this.url = paramString2;
	}

	/**
	 * 设置监听
	 *
	 * @param paramImageTaskCallback
	 * @Title: setListener
	 */
	public final void setListener(ImageTaskCallback paramImageTaskCallback)
	{
		// Only a weak reference is kept, so a listener that nobody else holds may be collected and
		// never told the result.
		this.listenerRef = new WeakReference(paramImageTaskCallback);
	}

	@Override
	public final void run()
	{
		if ((this.path == null) || (this.path.length() == 0) || (this.url == null) || (this.url.length() == 0) || (!this.url.toLowerCase().startsWith("http://")))
			return;
		File localFile1 = null;
		BufferedOutputStream localBufferedOutputStream = null;
		File localFile2 = null;
		InputStream localInputStream = null;
		boolean bool = false;
		try
		{
			localFile2 = new File(this.path);
			if (localFile2.exists())
			{
				bool = true;
				// This return still passes through the finally block, which reports true to the
				// listener.
				return;
			}
			// download into a temporary file and move it into place when complete
			localFile1 = new File(new StringBuilder(String.valueOf(this.path)).append(".temp").toString());
			if (localFile1.exists())
				localFile1.delete();
			HttpURLConnection localHttpURLConnection = HttpUtils.openConnection(this.url, null, this.context);
			if (localHttpURLConnection == null)
				throw new IOException(new StringBuilder("Connection cannot be established to : ").append(this.url).toString());
			// The download is copied in 20 KB chunks until read returns -1.
			byte[] arrayOfByte = new byte[20480];
			localInputStream = localHttpURLConnection.getInputStream();
			FileUtils.createFileIfAbsent(localFile1);
			localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(localFile1));
			while (localInputStream != null)
			{
				int j = localInputStream.read(arrayOfByte);
				if (j == -1)
					break;
				localBufferedOutputStream.write(arrayOfByte, 0, j);
			}
			if (!localFile1.renameTo(localFile2))
				throw new IOException(new StringBuilder("Cannot rename temp file to : ").append(this.path).toString());
			bool = true;
		}
		catch (Exception localException)
		{
			// A failure removes the target file as well, so no partial result is left at the path.
			if ((localFile2 != null) && (localFile2.exists()))
				localFile2.delete();
			new StringBuilder("ReaderDownloadTask get Icon Failed").append(localException.toString());
			DebugLog.log();
		}
		finally
		{
			if (localInputStream != null)
			{
				try
				{
					localInputStream.close();
				}
				catch (IOException localIOException1)
				{
					localIOException1.printStackTrace();
				}
			}
			if (localBufferedOutputStream != null)
			{
				try
				{
					localBufferedOutputStream.close();
				}
				catch (IOException localIOException2)
				{
					localIOException2.printStackTrace();
				}
			}
			// Any temp file still present after success or failure is removed here.
			if ((localFile1 != null) && (localFile1.exists()))
				localFile1.delete();
			if (this.listenerRef != null)
			{
				ImageTaskCallback localImageTaskCallback = (ImageTaskCallback)this.listenerRef.get();
				if (localImageTaskCallback != null)
					localImageTaskCallback.onResult(bool);
			}
		}
	}
}
