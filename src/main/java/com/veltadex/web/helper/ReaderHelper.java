/*
 * Holds an Activity and an optional Handler for subclasses; every fireJsEvent overload funnels
 * into the four-argument one, which posts a Message to the handler, using -1 for arg1 and arg2 and
 * null for obj when they are omitted.
 */
package com.veltadex.web.helper;

import android.app.Activity;
import android.os.Handler;

/**
 * 辅助类
 *
 */
public class ReaderHelper {
	
	protected Handler mHandler;
	
	protected Activity mContext;

	/**
	 * The names the subclasses (and, public, the split-out runnables) use for mContext.
	 */
	protected Activity activity, srcActivity;
	public Activity context;
	
	public ReaderHelper(Activity context){
		// All four fields point at the same Activity, and mHandler stays null with this
		// constructor.
		mContext = activity = srcActivity = this.context = context;
	}
	
	public ReaderHelper(Activity context,Handler handler){
		mContext = activity = srcActivity = this.context = context;
		mHandler = handler;
	}
	
	protected void fireJsEvent(int what){
		fireJsEvent(what, -1, -1);
	}
	
	protected void fireJsEvent(int what,Object obj){
		fireJsEvent(what, -1, -1,obj);
	}
	
	protected void fireJsEvent(int what,int arg1,int arg2){
		fireJsEvent(what, arg1, arg2,null);
	}
	
	protected void fireJsEvent(int what,int arg1,int arg2,Object obj){
		// Without a handler, events are dropped silently.
		if ( mHandler != null ){
			mHandler.sendMessage(mHandler.obtainMessage(what, arg1, arg2, obj));
		}
	}
	

}
