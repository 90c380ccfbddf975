/*
 * Fetches one chapter's content as a network task. run takes the context from the listener,
 * prepares the request keyed by the chapter index, and executes it with Http.execute.
 * handleResponse then passes the open body stream, its length, the chapter index and the
 * Cache-Control value to the listener, which is cast to OfflineRequestNetListener. Any exception
 * goes to onException. The cancel flag, cache flag, result text, cache path and Message are only
 * stored and returned for callers; run never reads them.
 */
package com.veltadex.offline;

import android.os.Message;

import com.veltadex.net.NetTask;
import com.veltadex.net.http.Http;
import com.veltadex.net.http.HttpResponseException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class OfflineRequestTask extends NetTask{
	/**
	 * 对应的章节编号
	 */
	private int chapterIndex;
	/**
	 * 章节Id
	 */
	private String chapterId = "";

	/**
	 * 取消下载成员
	 */
	private boolean cancelled;
	
	/**
	 * 缓存成员
	 */
	private boolean cacheEnabled;

	/**
	 * 存放本次下载后的正文地址
	 */
	private String resultText;

	public OfflineRequestTask(int tranId, String url, String chapterId) {
		super(tranId);
		// The transaction id doubles as the chapter index that run passes to prepareRequest and
		// handleResponse passes to the listener.
		this.chapterIndex = tranId;
		this.requestUrl = url;
		this.chapterId = chapterId;
		
	}

	public String getResultText() {
		return this.resultText;
	}

	public void setResultText(String text) {
		this.resultText = text;
	}

	public void setCancelled(boolean canc) {
		this.cancelled = canc;
	}

	public void setCacheEnabled(boolean cached) {
		this.cacheEnabled = cached;
	}

	public boolean isCacheEnabled() {
		return this.cacheEnabled;
	}

	public boolean isCancelled() {
		return this.cancelled;
	}

	/**
	 * 
	* <p>标题：获取章节Id</p>
	 */
	public String getChapterId() {
		return chapterId;
	}
	
	private Message message;
	public void setMessage(Message message)
	{
		this.message = message;
	}
	
	public Message getMessage()
	{
		return this.message;
	}

	@Override
	public String getRequestUrl()
	{
		return this.requestUrl;
	}
	
	
	
	private String cachePath;

	public String getCachePath() {
		return cachePath;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}

	@Override
	public void run() {
		if(this.listener!=null)
		{
			this.context = this.listener.getContext(); //调用回调类的动作，获得当前的上下文。
		}
		// If no context is available, run returns without sending a request or reporting anything.
		if (context != null)
		{
			String transportKey;
			try {
				transportKey = this.prepareRequest(chapterIndex); //准备请求
				HttpResponse response = Http.execute(this.requestUrl, this.body, transportKey, this.headers, this.contentType, context); //进行请求
				handleResponse(response);
			} 
			catch (HttpResponseException ex) {
				onException(ex);
			} 
			catch (IOException ex) {
				onException(ex);
			}
			catch (Exception ex) {
				onException(ex);
			}
		}
	}

	
	
	
	
	
	
	protected void handleResponse(HttpResponse response) {
		Header ccH = response.getFirstHeader("Cache-Control");
		// The listener receives "no-cache" when the response has no Cache-Control header.
		String cc="no-cache";
		if(ccH!=null)
		{
			cc=ccH.getValue();
		}
		
		InputStream instream = null;
		HttpEntity entity = response.getEntity();
		try {
			instream = entity.getContent();
			// The listener must read the stream inside onResponse, because the finally block
			// closes it as soon as onResponse returns. A length of -1 from getContentLength means
			// the length is unknown.
			if (listener != null)
			{
				((OfflineRequestNetListener)this.listener).onResponse(this, instream, (int)entity.getContentLength(),chapterIndex,cc);
			}
		}	
		catch(IllegalStateException e)
		{
			e.printStackTrace();
			this.onException(e);
		}catch (IOException e)
		{
			e.printStackTrace();
			this.onException(e);
		}
		finally
		{
			// A failure while closing is ignored, so it never reaches onException.
			if(instream!=null)
			{
				try {
					instream.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	
}
