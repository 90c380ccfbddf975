/*
 * Maps each TaskTransition result to the matching ConnectionTracker callback, then reports the
 * task change to the tracker.
 */
package com.veltadex.task;

final class TaskStateDispatcher implements TaskActionHandler {
	final ConnectionTracker taskOperator;

	TaskStateDispatcher(ConnectionTracker taskOperator) {
		this.taskOperator = taskOperator;
	}
	
	@Override
	public final void handle(TaskTransition event) {
		switch (event.getResult()) {
		case Started:
			taskOperator.onReceive();
			break;
		case Paused:
			taskOperator.onPause();
			break;
		case Finished:
			taskOperator.onFinish(event);
			break;
		case Failed:
			taskOperator.onFailed();
			break;
		case Prepared:
			taskOperator.onCreate(event);
			break;
		case Removed:
			// Removed returns early, so no change notification is sent for a removed task;
			// Installing, by contrast, only sends the notification.
			taskOperator.onRemove(event);
			return;
		case Installing:
			break;
		case Uninstalled:
			taskOperator.onUninstall();
			break;
		case DeactivePrepared:
			taskOperator.onStart(event);
			break;
		case DeactiveStarted:
			taskOperator.onRestart(event);
			break;
		}
		taskOperator.notifyTaskChanged(event.getTaskInfo());
	}

}
