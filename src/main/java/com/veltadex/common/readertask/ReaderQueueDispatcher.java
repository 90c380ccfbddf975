/*
 * Lazily created singleton that maps a task name to one ReaderQueue, creating and starting that
 * queue on first request. Tasks that share a name therefore run in order on one thread.
 */
package com.veltadex.common.readertask;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReaderQueueDispatcher {
    private Map<String, ReaderQueue> map;

    private static ReaderQueueDispatcher mInstance;

    private ReaderQueueDispatcher() {
        map = Collections.synchronizedMap(new HashMap<String, ReaderQueue>());
    }

    public synchronized static ReaderQueueDispatcher getInstance() {
        if (mInstance == null)
            mInstance = new ReaderQueueDispatcher();
        return mInstance;
    }

    /**
     * Being synchronized keeps the lookup and put atomic, so two callers with a new name cannot
     * start two threads for it.
     */
    public synchronized ReaderQueue getReaderHandler(ReaderTask t) {
        ReaderQueue handler = map.get(t.getName());
        if (handler == null) {
            handler = new ReaderQueue(t.getName());
            map.put(t.getName(), handler);
        }
        return handler;
    }
}
