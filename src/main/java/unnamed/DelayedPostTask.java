/*
 * Hands a runnable from a Timer thread to the selection operator's main handler, so the action
 * itself runs on that handler's thread and not on the timer's.
 */
package unnamed;

import com.veltadex.reader.controller.SelectionOperator;

import java.util.TimerTask;

public class DelayedPostTask extends TimerTask {

    public DelayedPostTask(SelectionOperator operator, Runnable action) {
        super();
        this.operator = operator;
        this.action = action;
    }

    @Override
    public void run() {
        SelectionOperator.getMainHandler(this.operator).post(this.action);
    }

    private final Runnable action;
    final SelectionOperator operator;
}
