/*
 * Posts the service's params together with the uri to the wakeup route and parses the answer body
 * into an AppConfig. A null uri throws IllegalArgumentException before any request is made. A body
 * that is not a JSON object throws IllegalArgumentException from parse, and network or status
 * failures surface as IOException.
 */
package com.pelnotec.xinstall.api.core.task;

import android.net.Uri;

import com.pelnotec.xinstall.api.config.AppConfig;
import com.pelnotec.xinstall.api.core.InstallService;
import com.pelnotec.xinstall.api.server.ServerConfig;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Asks the server which link the uri names and returns its channel and data.
 */
public final class WakeUpTask implements Callable<AppConfig> {

    private final Uri uri;
    private final InstallService service;

    public WakeUpTask(Uri uri, InstallService service) {
        this.uri = uri;
        this.service = service;
    }

    @Override
    public AppConfig call() throws IOException {
        if (uri == null) {
            throw new IllegalArgumentException("no wakeup uri");
        }
        return AppConfig.parse(ServerConfig.post(service.buildUrl("wakeup"), service.getParams(), uri.toString()));
    }
}
