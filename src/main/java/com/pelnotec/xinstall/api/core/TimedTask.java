package com.pelnotec.xinstall.api.core;

import com.pelnotec.xinstall.api.config.AppConfig;
import com.pelnotec.xinstall.support.ThreadPools;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

/**
 * Runs a task and hands its result, or what it threw, to an adapter.
 */
public final class TimedTask implements Runnable {

    private final Callable<AppConfig> task;
    private final BiConsumer<AppConfig, Throwable> adapter;

    /**
     * Seconds the task may take; 0 or less waits for as long as it runs.
     */
    public long timeout;

    public TimedTask(Callable<AppConfig> task, BiConsumer<AppConfig, Throwable> adapter) {
        this.task = task;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        AppConfig result = null;
        Throwable error = null;
        try {
            if (timeout > 0) {
                Future<AppConfig> future = ThreadPools.getExecutor().submit(task);
                try {
                    result = future.get(timeout, TimeUnit.SECONDS);
                } finally {
                    future.cancel(true);
                }
            } else {
                result = task.call();
            }
        } catch (ExecutionException e) {
            error = e.getCause();
        } catch (Exception e) {
            error = e;
        }
        adapter.accept(result, error);
    }
}
