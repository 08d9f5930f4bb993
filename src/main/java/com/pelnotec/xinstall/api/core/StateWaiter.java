/*
 * Lets a thread block until shared SDK state becomes ready, using a one-shot latch, a one-slot
 * signal queue and a state field that other code sets.
 */
package com.pelnotec.xinstall.api.core;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class StateWaiter {
    public CountDownLatch readyLatch = new CountDownLatch(1);

    public LinkedBlockingQueue<Object> signalQueue = new LinkedBlockingQueue<>(1);

    public WaitState state;

    private Object lock = new Object();

    /**
     * 未就绪时等待，超时为 timeout + 2 秒
     *
     * @param timeout the timeout
     * @return 是否已就绪
     */
    public final boolean awaitReady(long timeout) {
        // Only a null, PENDING or WAITING state waits. offer does not block when the queue is
        // full. A timeout of 10 waits at most 12 seconds, and once the latch is counted down,
        // later calls return immediately.
        if (state == null || state == WaitState.PENDING || state == WaitState.WAITING) {
            signalQueue.offer(lock);
            try {
                readyLatch.await(2 + timeout, TimeUnit.SECONDS);
            } catch (InterruptedException cause) {
                cause.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        return state == WaitState.READY;
    }
}
