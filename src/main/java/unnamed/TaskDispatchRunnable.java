/*
 * Wraps one task as a Runnable; running it passes the task to executeTask on the manager's
 * taskFacade, which is read when run executes, not at construction.
 */
package unnamed;

import com.veltadex.task.AbTaskManagerDelegate;
import com.veltadex.task.Task;

public class TaskDispatchRunnable implements Runnable {

	final AbTaskManagerDelegate manager;
	final Task task;

	public TaskDispatchRunnable(AbTaskManagerDelegate manager, Task task) {
		this.manager = manager;
		this.task = task;
	}

	public void run() {
		this.manager.taskFacade.executeTask(this.task);
	}
	
}
