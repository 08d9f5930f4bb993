package com.xinstall.listener;

/**
 * Hears a wake-up's channel and data on the main thread.
 */
public interface XWakeUpListener {

    void onWakeUp(String channel, String data);

    void onError(Throwable error);
}
