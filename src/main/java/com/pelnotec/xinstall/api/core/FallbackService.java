/*
 * Background loop run on the executor inherited from XInstallBase. Each signal taken from
 * waiter.signalQueue sets the waiter to WAITING and posts to the init route. It then applies the
 * answer through updateConfig, sets READY and opens readyLatch. Any exception is logged when
 * logging is on and returns the state to PENDING, so a later signal can try again.
 */
package com.pelnotec.xinstall.api.core;

import android.content.Context;

import com.pelnotec.xinstall.api.config.AppConfig;
import com.pelnotec.xinstall.api.server.ServerConfig;
import com.pelnotec.xinstall.support.Logger;

/**
 * Falls back to asking the server to match this device. Each signal that awaitReady offers on
 * the waiter's queue starts one init request.
 */
public final class FallbackService extends XInstallBase implements Runnable {

    public FallbackService(Context context, StateWaiter waiter,
                           AppConfig config, PreferencesStore preferences) {
        super(context, waiter, config, preferences);
        // The loop is queued as soon as the object is built.
        this.executor.execute(this);
    }

    @Override
    public void run() {
        while (true) {
            try {
                waiter.signalQueue.take();
            } catch (InterruptedException e) {
                // Interrupting the thread ends the loop. This is the loop's only return.
                return;
            }
            waiter.state = WaitState.WAITING;
            try {
                updateConfig(ServerConfig.post(buildUrl("init"), getParams(), null));
                waiter.state = WaitState.READY;
                waiter.readyLatch.countDown();
            } catch (Exception e) {
                if (Logger.enabled) {
                    Logger.log("init failed: " + e);
                }
                waiter.state = WaitState.PENDING;
            }
        }
    }
}
