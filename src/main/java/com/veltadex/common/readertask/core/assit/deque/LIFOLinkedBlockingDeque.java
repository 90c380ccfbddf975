package com.veltadex.common.readertask.core.assit.deque;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Task queue of the LIFO executor option (DefaultConfigurationFactory, tpsStyle 1). A
 * java.util.concurrent.LinkedBlockingDeque whose queue inserts go to the head, so the pool's
 * take/poll, which read the head, run the task queued last first.
 */
public class LIFOLinkedBlockingDeque<T> extends LinkedBlockingDeque<T> {

    @Override
    public boolean offer(T e) {
        return offerFirst(e);
    }

    @Override
    public boolean offer(T e, long timeout, TimeUnit unit) throws InterruptedException {
        return offerFirst(e, timeout, unit);
    }

    @Override
    public boolean add(T e) {
        addFirst(e);
        return true;
    }

    @Override
    public void put(T e) throws InterruptedException {
        putFirst(e);
    }
}
