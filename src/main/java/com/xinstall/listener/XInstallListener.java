package com.xinstall.listener;

/**
 * Hears the install data on the main thread.
 */
public interface XInstallListener {

    void onInstall(String channel, String data);

    void onError(Throwable error);
}
