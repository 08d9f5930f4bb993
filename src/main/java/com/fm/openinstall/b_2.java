package com.fm.openinstall;

import android.net.Uri;

import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.model.AppData;

import java.util.function.BiConsumer;

import org.json.JSONException;

final class b_2 implements BiConsumer<String, Throwable> {

    final OpenInstallHelper a;
    final AppWakeUpListener b;
    final Uri c;

    b_2(OpenInstallHelper helper, AppWakeUpListener listener, Uri uri) {
        this.a = helper;
        this.b = listener;
        this.c = uri;
    }

    @Override
    public void accept(String body, Throwable error) {
        if (com.fm.openinstall.f.b.a) {
            com.fm.openinstall.f.b.a("wakeUp %s: %s", c, error == null ? body : error);
        }
        if (error != null) {
            b.onWakeUpFinish(null, error);
            return;
        }
        AppData appData;
        try {
            appData = OpenInstallHelper.parseAppData(a, body);
        } catch (JSONException e) {
            b.onWakeUpFinish(null, e);
            return;
        }
        b.onWakeUpFinish(appData, null);
    }
}
