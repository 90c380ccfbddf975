/*
 * Relays task state changes to a BookTaskManager: each listed state goes to its matching manager
 * callback, and then notifyTaskChanged is called with the context's task. Removed is the one case
 * that calls its handler without the follow-up notifyTaskChanged. Any state without its own case
 * still gets notifyTaskChanged alone. The manager passed to the constructor receives every call
 * for the listener's lifetime.
 */
package unnamed;

import com.veltadex.task.BookTaskManager;
import com.veltadex.task.TaskStateChangeListener;
import com.veltadex.task.TaskStateContext;

public class BookTaskStateListener implements TaskStateChangeListener {

	final BookTaskManager bookTaskManager;

	public BookTaskStateListener(BookTaskManager manager) {
		this.bookTaskManager = manager;
	}

	@Override
	public void onTaskStateChanged(TaskStateContext stateContext) {
		// A null state throws NullPointerException here, because a switch on an enum dereferences
		// the value.
		switch (stateContext.getState()) {
		case Removed:
			this.bookTaskManager.onTaskRemoved(stateContext);
			break;
		case DeactivePrepared:
			this.bookTaskManager.onTaskDeactivePrepared(stateContext);
			this.bookTaskManager.notifyTaskChanged(stateContext.getTask());
			break;
		case DeactiveStarted:
			this.bookTaskManager.onTaskDeactiveStarted(stateContext);
			this.bookTaskManager.notifyTaskChanged(stateContext.getTask());
			break;
		case Failed:
			this.bookTaskManager.onTaskFailed(stateContext);
			this.bookTaskManager.notifyTaskChanged(stateContext.getTask());
			break;
		case Finished:
			this.bookTaskManager.onTaskFinished(stateContext);
			this.bookTaskManager.notifyTaskChanged(stateContext.getTask());
			break;
		case Paused:
			this.bookTaskManager.onTaskPaused(stateContext);
			this.bookTaskManager.notifyTaskChanged(stateContext.getTask());
			break;
		case Started:
			this.bookTaskManager.onTaskStarted(stateContext);
			this.bookTaskManager.notifyTaskChanged(stateContext.getTask());
			break;
		case Prepared:
			this.bookTaskManager.onTaskPrepared(stateContext);
			this.bookTaskManager.notifyTaskChanged(stateContext.getTask());
			break;
		case Installing:
			this.bookTaskManager.onTaskInstalling(stateContext);
			this.bookTaskManager.notifyTaskChanged(stateContext.getTask());
			break;
		case Uninstalled:
			this.bookTaskManager.onTaskUninstalled(stateContext);
			this.bookTaskManager.notifyTaskChanged(stateContext.getTask());
			break;
		// Any other state value gets only the change notification, with no state-specific handler.
		default:
			this.bookTaskManager.notifyTaskChanged(stateContext.getTask());
			break;
		}

	}
	
}
