/*
 * Defines the one callback through which components pass an event code and optional arguments to a
 * mediator.
 */
package com.veltadex.mediator;

public interface IMediator {
	
	static public final int ENV_MORE_OPT_ITEM_CLICKED    = 0;
	
	public void onComponentEvent(int eventCode, Object ...objs);

}
