/*
 * When logging is on, logs the wake-up outcome for the uri. It then makes one listener call: the
 * request error, a JSON parse error, or the parsed AppData, with the other argument null.
 */
package com.fm.openinstall;

import android.net.Uri;

import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.model.AppData;

import java.util.function.BiConsumer;

import org.json.JSONException;

final class WakeUpCallback implements BiConsumer<String, Throwable> {

    final OpenInstallHelper helper;
    final AppWakeUpListener listener;
    final Uri uri;

    WakeUpCallback(OpenInstallHelper helper, AppWakeUpListener listener, Uri uri) {
        this.helper = helper;
        this.listener = listener;
        this.uri = uri;
    }

    @Override
    public void accept(String body, Throwable error) {
        if (com.fm.openinstall.f.b.a) {
            // One format serves both cases, because it prints the body on success and the error on
            // failure.
            com.fm.openinstall.f.b.a("wakeUp %s: %s", uri, error == null ? body : error);
        }
        // On a failed request the parse step is skipped, so body is never parsed when error is
        // set.
        if (error != null) {
            listener.onWakeUpFinish(null, error);
            return;
        }
        AppData appData;
        try {
            appData = OpenInstallHelper.parseAppData(helper, body);
        } catch (JSONException e) {
            listener.onWakeUpFinish(null, e);
            return;
        }
        listener.onWakeUpFinish(appData, null);
    }
}
