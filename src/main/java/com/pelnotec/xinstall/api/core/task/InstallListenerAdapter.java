/*
 * accept may be called on any thread. It queues one call: onError when error is set, otherwise
 * onInstall with the channel and extra. config must therefore be non-null whenever error is null.
 * accept returns before the listener runs.
 */
package com.pelnotec.xinstall.api.core.task;

import android.os.Handler;
import android.os.Looper;

import com.pelnotec.xinstall.api.config.AppConfig;
import com.xinstall.listener.XInstallListener;

import java.util.function.BiConsumer;

/**
 * Hands the install data, or the error, to the app's listener on the main thread.
 */
public final class InstallListenerAdapter implements BiConsumer<AppConfig, Throwable> {

    private final XInstallListener listener;

    public InstallListenerAdapter(XInstallListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(AppConfig config, Throwable error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onError(error);
            } else {
                listener.onInstall(config.channel, config.extra);
            }
        });
    }
}
