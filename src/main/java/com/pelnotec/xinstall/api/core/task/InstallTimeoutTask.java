/*
 * Blocks the calling thread in the waiter's awaitReady, passing the timeout, and then returns the
 * service's config. When awaitReady reports false, it throws a TimeoutException instead.
 */
package com.pelnotec.xinstall.api.core.task;

import com.pelnotec.xinstall.api.config.AppConfig;
import com.pelnotec.xinstall.api.core.InstallService;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

/**
 * Waits until the install data is ready and returns it.
 */
public final class InstallTimeoutTask implements Callable<AppConfig> {

    private final InstallService service;
    private final long timeout;

    public InstallTimeoutTask(InstallService service, long timeout) {
        this.service = service;
        this.timeout = timeout;
    }

    @Override
    public AppConfig call() throws TimeoutException {
        if (!service.getWaiter().awaitReady(timeout)) {
            throw new TimeoutException("install data not ready after " + timeout + " s");
        }
        return service.getConfig();
    }
}
