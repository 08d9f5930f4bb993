/*
 * Logs whether the wake-up report request succeeded, but only when the log switch is on: the
 * answer body on success, the error otherwise. The outcome goes nowhere else.
 */
package com.fm.openinstall;

import java.util.function.BiConsumer;

final class WakeUpReportCallback implements BiConsumer<String, Throwable> {

    final OpenInstallHelper helper;

    WakeUpReportCallback(OpenInstallHelper helper) {
        this.helper = helper;
    }

    @Override
    public void accept(String body, Throwable error) {
        if (com.fm.openinstall.f.b.a) {
            if (error == null) {
                com.fm.openinstall.f.b.a("wakeUp reported: %s", body);
            } else {
                com.fm.openinstall.f.b.c("wakeUp not reported: %s", error);
            }
        }
    }
}
