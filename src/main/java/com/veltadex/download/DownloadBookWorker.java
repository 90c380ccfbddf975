/*
 * Finishes a downloaded book task and fetches the book's cover icon. install passes the downloaded
 * file to DownloadBookParser. If that throws, it reports an Err action to the task manager.
 * Otherwise, for book tasks, it may swap the automatic bookmark for a local one. getIconFromUrl
 * streams the icon over HTTP into the task's icon path. It marks the icon prepared on success and
 * counts a failed attempt otherwise.
 */
package com.veltadex.download;

import android.content.Context;

import com.veltadex.ReaderFileUtils;
import com.veltadex.config.Log;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;
import com.veltadex.net.http.Http;
import com.veltadex.task.BookTaskManager;
import com.veltadex.task.NetCommonTask;
import com.veltadex.task.Task;
import com.veltadex.task.state.TaskActionEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DownloadBookWorker extends DownloadWorker implements Runnable
{

	public DownloadBookWorker(BookTaskManager manager, Task task, Object availableCondition, Context context)
	{
		super(manager,task, availableCondition, context);
	}

	@Override
	public NetCommonTask getTask()
	{
		return task;
	}

	@Override
	protected void install(NetCommonTask task)
	{
		try
		{
			// The cast relies on the manager handed to the constructor, which is typed as
			// BookTaskManager.
			DownloadBookParser fileParser = new DownloadBookParser((BookTaskManager) taskManager, task, mContext);
			fileParser.finishDownloadFile();
		}
		catch (Exception e)
		{
			Log.e(getTag(), e.toString());
			// On a parse failure the task goes to the error state and the bookmark step below is
			// skipped.
			taskManager.handleAction(task, TaskActionEnum.Err);
			return;
		}
		
		if(task instanceof DownloadBookTask)
		{
			Mark findmark = BookmarkHandle.getInstance().getAutoBookMark(String.valueOf(task.getId()),false);
			// The auto bookmark is deleted and the book switched to local when the from-type is 1
			// or when no auto bookmark exists for this id; otherwise an existing auto bookmark is
			// kept.
			if(((DownloadBookTask)task).getFromType() == 1 || findmark == null)
			{
				BookmarkHandle.getInstance().delAutoBookmark(String.valueOf(task.getId()));
				BookmarkHandle.getInstance().changeToLocal((DownloadBookTask) task);
			}
		}
	}

	@Override
	public boolean getIconFromUrl(NetCommonTask t)
	{
		DownloadBookTask task = (DownloadBookTask) t;
		String url = task.getIconURI();
		// When no icon is needed, the method returns false without opening a connection.
		if (task.isNeedDownloadIcon())
		{
			InputStream ins = null;
			FileOutputStream fos = null;
			try
			{
				HttpURLConnection urlConnection = Http.openFileHttpInput(url, mContext);
				if (urlConnection == null)
					throw new IOException("Connection cannot be established to : " + url.toString());
				byte[] buffer = new byte[20480];
				// read response.
				ins = urlConnection.getInputStream();

				// create a new file and copy to it from the input stream.
				File icon = new File(task.getIconPath());
				// An existing file is deleted before being rewritten; otherwise its parent
				// directories are created so the output stream can open the path.
				if (icon.exists())
					icon.delete();
				else
					ReaderFileUtils.mkdirsIfNotExit(icon.getParentFile());
				fos = new FileOutputStream(icon);
				int len;
				while (ins != null && (len = ins.read(buffer)) != -1)
					fos.write(buffer, 0, len);
				task.setIconPrepared(true);
				return true;
			} catch (Exception e)
			{
				// Any failure, including a null connection, increments the task's icon download
				// attempt count.
				task.setIconDownloadedTimes(task.getIconDownloadedTimes() + 1);
				Log.e(getTag(), "get Icon Failed" + e.toString());
				return false;
			} finally
			{
				// The two streams are closed separately with close errors ignored, so a failed
				// close on one still lets the other close.
				if (ins != null)
					try
					{
						ins.close();
					} catch (IOException e)
					{
					}
				if (fos != null)
					try
					{
						fos.close();
					} catch (IOException e)
					{
					}
			}
		}
		return false;
	}
}
