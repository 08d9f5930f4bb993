package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/**
 * Hears a wake-up's data; both are null when there was nothing to decode.
 */
public interface AppWakeUpListener {

    void onWakeUpFinish(AppData appData, Throwable error);
}
