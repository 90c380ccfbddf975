package com.veltadex.reader.controller;

import com.veltadex.config.Log;
import com.veltadex.reader.view.container.ReaderPageContainer;

/**
 * Scheduling starts in the constructor. Direction 1 scrolls up by 100, direction 2 scrolls down by
 * 100, and any other value does nothing.
 */
public class SelectionOperator$Scroller implements Runnable {
    final SelectionOperator operator;
    private int direction = 0;
    private ReaderPageContainer container;

    public SelectionOperator$Scroller(SelectionOperator operator, ReaderPageContainer container, int dir) {
        this.operator = operator;
        this.container = container;
        this.direction = dir;
        operator.scheduleTask(this, 300L);
    }

    @Override
    public void run() {
        Log.e("SelectionOperator", "Scroller run");
        if(direction == 1) {
            this.container.scrollBy(0, -100);
        } else if(direction == 2) {
            this.container.scrollBy(0, 100);
        }

    }

    /**
     * Removes this task from the operator's tables and cancels its timer task if one exists.
     */
    public void cancel() {
        operator.removeTask(this);
    }
}
