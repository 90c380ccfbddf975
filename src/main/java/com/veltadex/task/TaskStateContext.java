/*
 * Carries one action being applied to a task. It takes the task's state when it is built, and a
 * handler may then choose a next state, which is also written onto the task. getState reports
 * where the task ended up, and the manager is exposed for follow-up work.
 */
package com.veltadex.task;

import com.veltadex.task.state.TaskActionEnum;
import com.veltadex.task.state.TaskStateEnum;

public class TaskStateContext {
    private Task task;
    private TaskActionEnum action;
    private TaskStateEnum currentState;
    private TaskStateEnum nextState;
    private long position;
    private boolean handled;
    private BookTaskManager taskManager;

    public TaskStateContext(BookTaskManager manager, Task task, TaskActionEnum action) {
        taskManager = manager;
        this.task = task;
        this.action = action;
        // This is a snapshot taken once. setNextState changes the task but not this field, so it
        // keeps the state from before the action.
        currentState = task.getState();
    }

    public TaskStateEnum getCurrentState() {
        return currentState;
    }

    public TaskActionEnum getAction() {
        return action;
    }

    public TaskStateEnum getNextState() {
        return nextState;
    }

    /**
     * The state the task is in after the action: the next state once set, else the current one.
     */
    public TaskStateEnum getState() {
        return nextState != null ? nextState : currentState;
    }

    public void setNextState(TaskStateEnum state) {
        // This is recorded even when the task is null. The check below only guards writing it
        // through.
        this.nextState = state;
        if (task != null) {
            task.setState(state);
        }
    }

    public Task getTask() {
        return task;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public BookTaskManager getTaskManager() {
        return taskManager;
    }
}
