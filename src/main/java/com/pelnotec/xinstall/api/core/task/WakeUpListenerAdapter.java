/*
 * Logs the outcome with the uri on the calling thread when logging is on. It then posts one
 * listener call through the main looper of the service's context: onError when error is set,
 * otherwise onWakeUp with the config's channel and extra.
 */
package com.pelnotec.xinstall.api.core.task;

import android.net.Uri;
import android.os.Handler;

import com.pelnotec.xinstall.api.config.AppConfig;
import com.pelnotec.xinstall.api.core.InstallService;
import com.pelnotec.xinstall.support.Logger;
import com.xinstall.listener.XWakeUpListener;

import java.util.function.BiConsumer;

/**
 * Hands the wake-up's channel and data, or the error, to the app's listener on the main thread.
 */
public final class WakeUpListenerAdapter implements BiConsumer<AppConfig, Throwable> {

    private final XWakeUpListener listener;
    private final Uri uri;
    private final InstallService service;

    public WakeUpListenerAdapter(XWakeUpListener listener, Uri uri, InstallService service) {
        this.listener = listener;
        this.uri = uri;
        this.service = service;
    }

    @Override
    public void accept(AppConfig config, Throwable error) {
        if (Logger.enabled) {
            Logger.log("wakeup " + uri + (error == null ? " done" : " failed: " + error));
        }
        // The call is queued, so accept returns before the listener runs. config must be non-null
        // whenever error is null.
        new Handler(service.getContext().getMainLooper()).post(() -> {
            if (error != null) {
                listener.onError(error);
            } else {
                listener.onWakeUp(config.channel, config.extra);
            }
        });
    }
}
