/*
 * Shared manager that starts offline network tasks, receives their results as their listener and
 * keeps an offline cache. addTask drops any task whose URL is already pending, stamps each
 * accepted task with a rising id and starts it; OfflineRequestTask objects are tracked by URL and
 * image tasks by that id. onResponse reads the JSON reply, works out an expiry from max-age, may
 * post it to the Handler registered under the task's buildVipUrl(), and stores it through
 * saveInfo. saveImageResponse copies image bytes to a temp file and then renames it. Cached
 * entries live in infoCache and in files of the form expiry$msgid$response, with usid and vkey
 * removed from the key first.
 */
package com.veltadex.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veltadex.Constant;
import com.veltadex.ReaderFileUtils;
import com.veltadex.Utility;
import com.veltadex.net.NetTask;
import com.veltadex.net.http.Http;
import com.veltadex.net.http.HttpResponseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.OfflineCacheCleaner;

/**
 * 功能描述：离线状态管理器, 拥有request的完整生命周期
 * 				{@link OfflineRequestTask}
 */
public class OfflineRequestManager implements OfflineRequestNetListener {

	/**
	 * Cache-Control
	 */
	private static final String NO_CACHE = "no-cache";
	/**
	 * Directive looked for in the refresh-control string passed to onResponse.
	 */
	private static final String MAX_AGE = "max-age";
	
	/**
	 * Volatile so the unlocked first check in getInstance sees a fully built manager.
	 */
	private static volatile OfflineRequestManager instance = null;
	/**
	 * Pending OfflineRequestTask objects keyed by request URL; an entry leaves when its response
	 * or error is handled.
	 */
	private Map requestTasks = Collections
			.synchronizedMap(new HashMap());
	/**
	 * Pending image tasks keyed by the id given in addTask; entries are removed by value once
	 * saved or failed.
	 */
	private Map imageTasks = Collections
			.synchronizedMap(new HashMap());
	/**
	 * Time in milliseconds at which each request task was added, keyed by URL.
	 */
	private Map taskTimes = Collections
			.synchronizedMap(new HashMap());
	/**
	 * Starts at 1 and is used both as the stamp passed to setLastTime and as the image task key.
	 */
	private long nextRequestId = 1;
	private Context context = null;
	/**
	 * Handlers keyed by tag; results are looked up by the task's buildVipUrl(), so only a handler
	 * registered under that exact string gets them.
	 */
	private Map handlers = new HashMap();

	/**
	 * In-memory copy of saved entries, keyed by the file name that Utility.urlToFileName gives for
	 * the stripped key.
	 */
	private Map infoCache = Collections.synchronizedMap(new HashMap());
	private OfflineRequestManager.ImageLoadListener imageLoadListener = null;
	private Thread loaderThread;

	/**
	 * Returns the manager's live map, so changes made through it change the cache.
	 */
	public static Map getInfoCache(OfflineRequestManager manager) {
		return manager.infoCache;
	}
	
	public OfflineRequestManager(Context context) {
		this.context = context;
	}
	
	/**
	 * 功能描述：采用单例模式构建请求管理器
	 */
	public static OfflineRequestManager getInstance(Context context) {

		// Fast path without locking; the second check inside the lock stops two threads from both
		// creating a manager. Once a manager is built, the context of later calls is ignored.
		if (null != instance)
			return instance;

		synchronized (OfflineRequestManager.class) {
			if (null == instance) {
				instance = new OfflineRequestManager(context);
			}
			return instance;
		}
	}

	
	/**
	 * A later registration under the same tag replaces the earlier handler.
	 */
	public void registerHandler(Handler handler,String tag) {
		handlers.put(tag,handler);
		
	}
	
	public void unregisterHandler(String tag) {
		handlers.remove(tag);
	}
	
	
	public void addTask(NetTask task) {
		// A task whose URL is already pending is dropped without being started.
		if (!isDuplicate(task)) {
			task.setLastTime(nextRequestId);
			task.setListener(OfflineRequestManager.this);

			// A task that is neither a request task nor an image task is still stamped and
			// started, but it is not tracked.
			if (task instanceof OfflineRequestTask) {
				requestTasks.put(task.getRequestUrl(),
						(OfflineRequestTask) task);
				taskTimes.put(task.getRequestUrl(), System.currentTimeMillis());
			}
			if (task instanceof OfflineRequestImageTask)
				imageTasks.put(nextRequestId, (OfflineRequestImageTask) task);

			// Raised only for accepted tasks, so each tracked image task gets its own key.
			nextRequestId++;
			task.start();
		}
	}
	public void removeRequestTask(String taskUrl){
	    requestTasks.remove(taskUrl);
	}

	/**
	 * 功能描述：效验Task是否重复
	 */
	private boolean isDuplicate(NetTask task) {
		// Request URLs must match exactly, for any task type, while image URLs are compared
		// ignoring case against every pending image task.
		if (requestTasks.containsKey(task.getRequestUrl()))
			return true;
		if (task instanceof OfflineRequestImageTask) {
			Iterator it = imageTasks.keySet().iterator();
			while (it.hasNext()) {
				long key = ((Long) it.next()).longValue();
				if (((OfflineRequestImageTask) imageTasks.get(key))
						.getRequestUrl().equalsIgnoreCase(task.getRequestUrl()))
					return true;
			}
		}
		return false;
	}



	/**
	 * Only pending request tasks are forgotten; image tasks stay.
	 */
	public void clearTasks() {
		requestTasks.clear();
	}

	@Override
	public void saveImageResponse(NetTask task, InputStream input,
			int status, int messageType) {
		// Only message type 84 is saved; for any other type the image task stays in imageTasks.
		switch (messageType) {
		case 84: {
			
			String path = Utility.urlToFileName(((OfflineRequestImageTask) task).getRequestUrl());
			// Bytes go to path.temp first, so the final name appears only after the copy ends.
			File file = new File(Constant.sOfflineImgCacheDir + path
					+ ".temp");
			FileOutputStream output = null;
			try {
				// If the directory cannot be made, no file exists and neither listener callback
				// fires.
				if (ReaderFileUtils.ensureDir(file.getParentFile())) {
					if (!file.exists()) {
						file.createNewFile();
					}
					output = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int len = 0;
					
					// A null input leaves an empty file, which is still renamed and reported as
					// loaded.
					while (input != null) {
						if (-1 == (len = input.read(buffer))) 
							break;
						output.write(buffer, 0, len);
					}
					output.flush();
					output.close();
					if (input != null) {
						input.close();
					}
				}
			} catch (IOException e) {
				// An IO failure deletes the temp file and reports the failure; any other exception
				// deletes it with no callback.
				file.delete();
				if (imageLoadListener != null) {
					imageLoadListener.onImageLoadFailed();
				}
			} catch (Exception e) {
				file.delete();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Only a temp file that survived is renamed; if renameTo fails, the file is
				// deleted and no callback fires.
				if (file.exists()) {
					if (!file.renameTo(new File(Constant.sOfflineImgCacheDir
							+ path))) {
						file.delete();
					} else {
						if (imageLoadListener != null) {
							imageLoadListener.onImageLoaded();
						}
					}
				}
				// Removes the first entry whose value is this task, which frees its URL for a new
				// request.
				imageTasks.values().remove(task);
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestError(NetTask task, Exception e) {
		e.printStackTrace();
		handleError(task, e);
	}

	private void handleError(NetTask task, Exception e) {
		// -1 is kept only for tasks other than request tasks, and it is not sent anywhere.
		int code = -1;
		OfflineRequestTask offlineTask = null;
		if (task instanceof OfflineRequestTask) {
			/*
			 * @see 判断错误类型
			 */
			if(e instanceof HttpResponseException)code = ((HttpResponseException)e).getStateCode();
			else if(e instanceof UnknownHostException)code = 1001;//DNS解析错误
			else if(e instanceof SocketTimeoutException)code = 1002;//超时
			else code = 1000;

			/*
			 * 通知对应页面的Handler
			 */
			offlineTask = (OfflineRequestTask) task;
			// An error reaches a page only while the task is still pending and isCancelled returns
			// true.
			if (requestTasks.containsKey(task.getRequestUrl()) && offlineTask.isCancelled()) {
			    String id = offlineTask.getChapterId();
				OfflineRequestInfo cache = new OfflineRequestInfo();
				cache.setMsgId(id);
				// For a timeout the body is {"httpcode":"1002"}, with the code quoted as a string.
				cache.setResponse("{\"httpcode\":\""+code+"\"}");
				// This uses the same what value, 1004, as a cancelled success in onResponse; only
				// the response text differs.
				Handler handler = (Handler)handlers.get(offlineTask.buildVipUrl());
				if(handler != null) {
					Message msg = handler.obtainMessage();
					msg.obj = cache;
					msg.what = 1004;
					msg.sendToTarget();
				}
			}
		} else if (task instanceof OfflineRequestImageTask) {
		    if(imageLoadListener != null) imageLoadListener.onImageLoadFailed();
		    imageTasks.values().remove(task);

		}
		// Runs for every task type, so a request URL is freed even when no handler was told.
		removeRequestTask(task.getRequestUrl());
	}

	
	@Override
	public Context getContext() {
		return context;
	}

	/**
	 * 功能描述：去掉可变参数
	 */
	private String stripVolatileParams(String cacheKey) {
		// The usid and vkey pairs are dropped so that one request maps to one cache file. For
		// example, "a?bid=1&usid=x" becomes "a?bid=1". With no '?', the whole string is treated as
		// params. If nothing is left, the params part stays empty.
		int splitIndex = cacheKey.indexOf("?") + 1;
		String params = cacheKey.substring(splitIndex);
		String stripParams = "";
		StringBuilder sb = new StringBuilder();
		
		// Empty params split into one empty piece, which is kept and then trimmed, so "a?" stays
		// "a?".
		String[] spArray = params.split("&");
		for (String sp : spArray) {
			String key = sp.split("=")[0];
			// Keys are compared ignoring case, so USID is dropped too; the remaining pairs keep
			// their order.
			if (key.equalsIgnoreCase("usid")) {
				continue;
			}
			if (key.equalsIgnoreCase("vkey")) {
				continue;
			}
			sb.append(sp + "&");
		}
		if (sb.length() > 0)
			stripParams = sb.substring(0, sb.length() - 1);

		cacheKey = cacheKey.substring(0, splitIndex) + stripParams;
		return cacheKey;
	}

	/**
	 * 功能描述：存储离线包文件
	 */
	public void saveInfo(String cacheKey,String msgid, String response, String expired) {
		
		// If createNewFile fails it is only logged, and the FileOutputStream below still tries to
		// write the file.
		File root = new File(Constant.sOfflineDataCacheDir);
		if (!root.exists())root.mkdirs();
		
		cacheKey = stripVolatileParams(cacheKey);
		String path = Utility.urlToFileName(cacheKey);
		String filePath = Constant.sOfflineDataCacheDir + path;
		
		File file = new File(filePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream out = null;
		// Read back by splitting on the first two '$', so the response may contain '$' but expired
		// and msgid must not.
		String content = expired + "$" + msgid +"$" + response;
		OfflineRequestInfo info = new OfflineRequestInfo();
		info.setMsgId(msgid);
		info.setResponse(response);
		info.setExpired(expired);
		// The memory cache is updated before the write, so it holds the entry even if the file
		// write fails.
		infoCache.put(path, info);
		
		try {
			out = new FileOutputStream(file);
			// getBytes uses the platform default charset, and the reader in loadInfoFromFile
			// decodes with the default too.
			out.write(content.getBytes());
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 功能描述：获取cache文件的缓存信息
	 */
	public OfflineRequestInfo getCachedInfo(String cacheKey) {
	    // Memory is checked first, using the same key as saveInfo; on a miss the file is read and
	    // any hit is cached. Returns null when neither has an entry.
	    String path = Utility.urlToFileName(stripVolatileParams(cacheKey));
		OfflineRequestInfo info = (OfflineRequestInfo)infoCache.get(path);
		if(info == null) {
		    info = loadInfoFromFile(cacheKey);
		    if (info != null) {
		        infoCache.put(path, info);
		    }
		}
		return info;
	}

	private OfflineRequestInfo loadInfoFromFile(String mCacheKey) {
		mCacheKey = stripVolatileParams(mCacheKey);
		String path = Utility.urlToFileName(mCacheKey);
		OfflineRequestInfo info = null;
		File file = new File(Constant.sOfflineDataCacheDir + path);
		if (!file.exists()) {
			return null;
		}

		StringBuilder content = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(
					new InputStreamReader(new FileInputStream(file)));
			String line = null;
			// readLine drops line breaks, so a multi-line response comes back joined without them.
			while ((line = reader.readLine()) != null) {
				content.append(line);
			}
			reader.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		String c = content.toString();
		// An empty file, or one that could not be read, reports no entry.
		if (c == null || c.equals("")) {
			return null;
		}
		info = new OfflineRequestInfo();
		// Needs both '$' separators; without them substring throws.
		int index = c.indexOf("$");
		info.setExpired(c.substring(0, index));
		String remain = c.substring(index+1);
		index = remain.indexOf("$");
		info.setMsgId(remain.substring(0,index));
		info.setResponse(remain.substring(index+1));
		
		return info;
	}

	@Override
	public void onResponse(NetTask task, InputStream input, int status,
			int messageType, String refreshControl) {
		// Only message type 80 is handled; for any other type the task stays in requestTasks.
		switch (messageType) {
		case 80: {
			OfflineRequestTask offlineTask = (OfflineRequestTask) task;
			offlineTask.clearMark();
			String staticCache = offlineTask.getChapterId();
			try {
				// If reading fails, the IOException goes through handleError, and the finally
				// block still removes the task.
				String jsonResult = Http.readString(input);
				OfflineRequestInfo cache = new OfflineRequestInfo();
				cache.setMsgId(staticCache);
				cache.setResponse(jsonResult);
				cache.setCachePath(offlineTask.getCachePath());
				
				long temp = 0;
				// The "max-age=N" directive is read, as seconds. For example, 300 gives an
				// expiry of now + 300000 ms; a missing header, a missing directive or a
				// non-numeric N expires now.
				if (refreshControl != null && refreshControl.contains(MAX_AGE)) {
					// For "no-cache, max-age=300" the tail is split on '=' and ',' into "max-age"
					// and "300".
					String[] ma = refreshControl.substring(refreshControl.indexOf(MAX_AGE)).split("[=,]");
					if (ma.length >= 2) {
						try {
							temp = Long.valueOf(ma[1].trim()) * 1000;
						} catch (NumberFormatException nfe) {
							temp = 0;
						}
					}
				}
				long expired = System.currentTimeMillis() + temp;
				
				// The result is posted only when the task is still pending and isCancelled returns
				// true; otherwise it is only cached.
				if (requestTasks.containsKey(task.getRequestUrl())) {
				    //如果已经取消了请求
	                if(offlineTask.isCancelled()) {
	                    Handler handler = (Handler)handlers.get(offlineTask.buildVipUrl());
	                    if(handler != null) {
	                        Message msg = handler.obtainMessage();
	                        msg.obj = cache;
	                        msg.what = 1004;
	                        msg.sendToTarget();
	                    }
	                }

				}
				// Caching depends on the task's flag. It is keyed by the request URL, so a later
				// getCachedInfo for the same URL, whatever its usid and vkey, finds it.
				if (offlineTask.isCacheEnabled())
					saveInfo(task.getRequestUrl(),staticCache, jsonResult, String.valueOf(expired));
			} catch (IOException e) {
				e.printStackTrace();
				handleError(task, e);
			} finally {
				// Frees the URL whether reading succeeded or failed.
				removeRequestTask(task.getRequestUrl());
			}
 
		}

			break;
		default:
			break;
		}
	}
	
	
	public void startLoader(){
		// A new OfflineCacheCleaner, given this manager, starts only when none has started yet or
		// the last one has ended.
		if(loaderThread == null || !loaderThread.isAlive()){
			loaderThread = new OfflineCacheCleaner(OfflineRequestManager.this);
			loaderThread.start();
		}
	}
	
	public void setImageLoadListener(OfflineRequestManager.ImageLoadListener listener){
		// Holds one listener at a time; null stops image callbacks.
		this.imageLoadListener = listener;
	}
}
