/*
 * Logs the outcome of the init request, but only when the SDK log switch b.a is on: the answer
 * body on success, the error otherwise. The outcome is used for nothing else.
 */
package com.fm.openinstall;

import java.util.function.BiConsumer;

final class InitCallback implements BiConsumer<String, Throwable> {

    final OpenInstallHelper helper;

    InitCallback(OpenInstallHelper helper) {
        this.helper = helper;
    }

    @Override
    public void accept(String body, Throwable error) {
        if (com.fm.openinstall.f.b.a) {
            if (error == null) {
                com.fm.openinstall.f.b.a("init done: %s", body);
            } else {
                com.fm.openinstall.f.b.c("init failed: %s", error);
            }
        }
    }
}
