package com.fm.openinstall;

import java.util.function.BiConsumer;

final class e_2 implements BiConsumer<String, Throwable> {

    final OpenInstallHelper a;

    e_2(OpenInstallHelper helper) {
        this.a = helper;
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
