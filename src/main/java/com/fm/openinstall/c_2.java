package com.fm.openinstall;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;

import java.util.function.BiConsumer;

import org.json.JSONException;

final class c_2 implements BiConsumer<String, Throwable> {

    final OpenInstallHelper a;
    final AppInstallListener b;

    c_2(OpenInstallHelper helper, AppInstallListener listener) {
        this.a = helper;
        this.b = listener;
    }

    @Override
    public void accept(String body, Throwable error) {
        if (error != null) {
            b.onInstallFinish(null, error);
            return;
        }
        AppData appData;
        try {
            appData = OpenInstallHelper.parseAppData(a, body);
        } catch (JSONException e) {
            b.onInstallFinish(null, e);
            return;
        }
        b.onInstallFinish(appData, null);
    }
}
