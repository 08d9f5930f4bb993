package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/**
 * Hears the install data, or why there is none.
 */
public interface AppInstallListener {

    void onInstallFinish(AppData appData, Throwable error);
}
