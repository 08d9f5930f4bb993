/*
 * Posts the service's params together with the uri to the install route and passes the answer body
 * to updateConfig. An IOException is logged when logging is on and otherwise dropped, so the
 * caller never learns of it. Anything else thrown, including by updateConfig, reaches the caller.
 */
package com.pelnotec.xinstall.api.core.task;

import android.net.Uri;

import com.pelnotec.xinstall.api.core.InstallService;
import com.pelnotec.xinstall.api.server.ServerConfig;
import com.pelnotec.xinstall.support.Logger;

import java.io.IOException;

/**
 * Resolves the install through the link in the uri and applies the answer.
 */
public final class UriInstallTask implements Runnable {

    private final Uri uri;
    private final InstallService service;

    public UriInstallTask(Uri uri, InstallService service) {
        this.uri = uri;
        this.service = service;
    }

    @Override
    public void run() {
        try {
            service.updateConfig(ServerConfig.post(service.buildUrl("install"), service.getParams(), uri.toString()));
        } catch (IOException e) {
            if (Logger.enabled) {
                Logger.log("install " + uri + " failed: " + e);
            }
        }
    }
}
