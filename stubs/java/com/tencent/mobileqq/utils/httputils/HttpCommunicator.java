package com.tencent.mobileqq.utils.httputils;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stands in for the host app's HTTP connection pool: the threads its engines run requests on.
 */
public class HttpCommunicator {

    private final int maxConnections;
    private ExecutorService threads;

    public HttpCommunicator(Context context, int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public synchronized void start() {
        if (threads == null) {
            threads = Executors.newFixedThreadPool(maxConnections);
        }
    }

    public synchronized Future<?> submit(Runnable request) {
        return threads.submit(request);
    }
}
