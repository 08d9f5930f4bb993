/*
 * Shares one unbounded cached pool: a task takes an idle thread or starts a new daemon thread
 * named xinstall, idle threads end after sixty seconds, and daemon threads never keep the process
 * alive.
 */
package com.pelnotec.xinstall.support;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60, TimeUnit.SECONDS, new SynchronousQueue<>(), runnable -> {
                Thread thread = new Thread(runnable, "xinstall");
                thread.setDaemon(true);
                return thread;
            });

    public static ThreadPoolExecutor getExecutor() {
        return EXECUTOR;
    }
}
