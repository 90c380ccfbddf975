package com.veltadex.offline;

import android.content.Context;
import android.os.Handler;

import com.veltadex.AppConfig;
import com.veltadex.BookUtils;
import com.veltadex.net.NetCallback;
import com.veltadex.net.NetRequest;
import com.veltadex.net.http.Http;
import com.veltadex.net.http.HttpResponseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：页面请求的消息中心<br/>
 * 页面(mclient)的数据请求按key回到注册的Handler(消息1004, obj为OfflineItem: 函数名, 数据, key);
 * 图片请求存入图片缓存后通知Callback.
 */
public final class JsMessageCenter implements NetCallback {

	private static volatile JsMessageCenter instance;

	private final Context context;

	private final Map handlers = Collections.synchronizedMap(new HashMap());

	private Callback callback;

	private JsMessageCenter(Context context) {
		this.context = context;
	}

	public static JsMessageCenter getInstance(Context context) {
		if (instance == null) {
			synchronized (JsMessageCenter.class) {
				if (instance == null) {
					instance = new JsMessageCenter(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * 以key接收页面请求的应答; 同一key只有最后注册的Handler
	 */
	public final void register(Handler handler, String key) {
		handlers.put(key, handler);
	}

	/**
	 * 此后key的应答被丢弃
	 */
	public final void unregister(String key) {
		handlers.remove(key);
	}

	public final void clear() {
		handlers.clear();
	}

	public final void release() {
		callback = null;
	}

	public final void setCallback(Callback callback) {
		this.callback = callback;
	}

	public final void send(NetRequest request) {
		request.setCallback(this);
		request.start();
	}

	@Override
	public final void onResponse(NetRequest request, InputStream stream, int type) {
		if (request instanceof DataRequest) {
			String data;
			try {
				data = Http.readString(stream);
			} catch (IOException e) {
				onError(request, e);
				return;
			}
			answer((DataRequest) request, data);
		} else if (request instanceof UrlRequest) {
			boolean saved = saveImage(request.getUrl(), stream);
			Callback cb = callback;
			if (cb != null) {
				if (saved) {
					cb.onSuccess();
				} else {
					cb.onFailure();
				}
			}
		}
	}

	@Override
	public final void onError(NetRequest request, Exception e) {
		if (request instanceof DataRequest) {
			int code = 1000;
			if (e instanceof HttpResponseException) {
				code = ((HttpResponseException) e).getStateCode();
			} else if (e instanceof UnknownHostException) {
				code = 1001;
			} else if (e instanceof SocketTimeoutException) {
				code = 1002;
			}
			answer((DataRequest) request, "{\"httpcode\":\"" + code + "\"}");
		} else if (request instanceof UrlRequest) {
			Callback cb = callback;
			if (cb != null) {
				cb.onFailure();
			}
		}
	}

	@Override
	public final Context getContext() {
		return context;
	}

	private void answer(DataRequest request, String data) {
		Handler handler = (Handler) handlers.get(request.key);
		if (handler != null) {
			handler.obtainMessage(1004, new OfflineItem(request.function, data, request.key)).sendToTarget();
		}
	}

	/**
	 * 存为图片缓存 AppConfig.imgCacheDir + 缓存名; 先写.temp再改名, 不留下写了一半的文件
	 */
	private static boolean saveImage(String url, InputStream stream) {
		File file = new File(AppConfig.imgCacheDir + BookUtils.toCacheName(url));
		File temp = new File(file.getPath() + ".temp");
		FileOutputStream out = null;
		try {
			temp.getParentFile().mkdirs();
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = stream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			out = null;
			return temp.renameTo(file);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			temp.delete();
		}
	}

	/**
	 * 图片请求的结果
	 */
	public interface Callback {
		void onSuccess();

		void onFailure();
	}
}
