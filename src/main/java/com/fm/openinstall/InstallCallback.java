/*
 * Turns the install request's outcome into exactly one listener call, with the other argument
 * null: the request error, a JSON parse error, or the AppData parsed by
 * OpenInstallHelper.parseAppData.
 */
package com.fm.openinstall;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;

import java.util.function.BiConsumer;

import org.json.JSONException;

final class InstallCallback implements BiConsumer<String, Throwable> {

    final OpenInstallHelper helper;
    final AppInstallListener listener;

    InstallCallback(OpenInstallHelper helper, AppInstallListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void accept(String body, Throwable error) {
        if (error != null) {
            listener.onInstallFinish(null, error);
            return;
        }
        AppData appData;
        try {
            // parseAppData is static and takes the helper as its first argument. Only a
            // JSONException is caught here, so anything else it throws reaches whoever called
            // accept.
            appData = OpenInstallHelper.parseAppData(helper, body);
        } catch (JSONException e) {
            listener.onInstallFinish(null, e);
            return;
        }
        listener.onInstallFinish(appData, null);
    }
}
