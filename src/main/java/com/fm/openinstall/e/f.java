/*
 * Posts each effect point, as its name and decimal value, to the effect route through the shared
 * a.f client without blocking. Failures are logged only when logging is on, and success is
 * ignored.
 */
package com.fm.openinstall.e;

import android.content.Context;

import com.fm.openinstall.f.b;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends effect points to the server, which adds them up per name.
 */
public final class f {

    private static final f a = new f();

    public static f a(Context context) {
        return a;
    }

    public void a(String name, long value) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("value", String.valueOf(value));
        com.fm.openinstall.a.f.a().b("effect", params, (body, error) -> {
            if (error != null && b.a) {
                b.c("effectPoint %s not saved: %s", name, error);
            }
        });
    }
}
