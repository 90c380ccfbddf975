package com.veltadex.mediator;

/**
 * Components report their own events through componentEvent and receive events through
 * handleEvent, which returns whether it handled them.
 */
public interface IComponent {
	
	/**
	 * Handle user or system event.
	 * @param eventCode The event code,the component usually define and handle those events.
	 * @return true if the event can be handled.Otherwise, return false.
	 */
	public boolean handleEvent(int eventCode, Object ...objs);
	
	
	/**
	 * React event and forwards it to related components simultaneously.
	 * @param eventCode event code
	 */
	public void componentEvent(int eventCode, Object ...objs);
	
}
