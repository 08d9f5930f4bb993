/*
 * Singleton client that posts form requests to HOST + /openinstall/<app key>/<route> on a pool of
 * daemon threads and passes each answer body, or the failure, to a BiConsumer. The calls have an
 * order. a(appKey, context) stores the key and context and resets the latch and the install id.
 * a(callback) sends init, saves installId from the answer and opens the latch. a(callback,
 * timeout) waits on that latch before it sends install with the saved id.
 */
package com.fm.openinstall.a;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiConsumer;

/**
 * The SDK's link to its server. Each route's answer, or what went wrong, goes to the callback.
 */
public final class f {

    /**
     * The server's base address; set it before init.
     */
    public static String HOST = "http://localhost:8080";

    private static final f g = new f();

    /**
     * The threads are daemons, so queued or running requests do not keep the process alive. The
     * cached pool adds threads as requests overlap and reuses idle ones.
     */
    private final ExecutorService h = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "openinstall");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The app key. It goes into every request's path and is null until a(appKey, context) runs.
     */
    private volatile String i;
    private volatile Context j;
    /**
     * Replaced on each a(appKey, context). Each caller captures the current latch, so an init
     * answer opens only the latch its own call captured.
     */
    private volatile CountDownLatch k = new CountDownLatch(1);
    /**
     * The install id from the last successful init. It is reset to null whenever the key is set.
     */
    private volatile String l;

    public static f a() {
        return g;
    }

    /**
     * Keeps the app key and context; init has to run again for them.
     */
    public void a(String appKey, Context context) {
        this.i = appKey;
        this.j = context.getApplicationContext();
        // With a fresh latch and a cleared id, any install request made after this waits for a new
        // init instead of reusing the old id.
        this.k = new CountDownLatch(1);
        this.l = null;
    }

    /**
     * Sends the package name, brand, model and OS release to init. j must already be set by
     * a(appKey, context), because it is read here.
     */
    public void a(BiConsumer<String, Throwable> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pkg", j.getPackageName());
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("os", "Android " + Build.VERSION.RELEASE);
        // Captured before sending, so the answer opens the latch that existed when init began,
        // even if the key is reset in the meantime.
        CountDownLatch latch = this.k;
        b("init", params, (body, error) -> {
            if (error == null) {
                try {
                    // The id is stored before countDown, so a thread released by the latch sees
                    // it. A body that is not JSON or has no installId becomes the error, and the
                    // latch stays closed.
                    this.l = new JSONObject(body).getString("installId");
                    latch.countDown();
                } catch (JSONException e) {
                    error = e;
                }
            }
            // Runs once on every path: with the body and null, or with the body and the parse
            // error.
            callback.accept(body, error);
        });
    }

    /**
     * timeout is in seconds. The wait runs on a pool thread, so the caller is not blocked.
     */
    public void a(BiConsumer<String, Throwable> callback, long timeout) {
        CountDownLatch latch = this.k;
        h.execute(() -> {
            try {
                // await returns false when the time runs out. For example, with timeout 10 and
                // init still pending after 10 s, the callback gets a TimeoutException and install
                // is never sent.
                if (!latch.await(timeout, TimeUnit.SECONDS)) {
                    callback.accept(null, new TimeoutException("init not done after " + timeout + " s"));
                    return;
                }
            } catch (InterruptedException e) {
                callback.accept(null, e);
                return;
            }
            // Calls c directly because this is already a pool thread. l is read after the latch
            // opened, so it holds the id that init stored.
            c("install", Collections.singletonMap("installId", l), callback);
        });
    }

    public void a(Uri uri, com.fm.openinstall.b.a record, BiConsumer<String, Throwable> callback) {
        // With neither a uri nor a clipboard record, the callback gets (null, null) and no request
        // is sent.
        if (uri == null && record == null) {
            callback.accept(null, null);
            return;
        }
        // When both are given, the uri is used and the record is ignored.
        b("wakeup", Collections.singletonMap("uri", uri != null ? uri.toString() : record.a), callback);
    }

    public void a(String uri, BiConsumer<String, Throwable> callback) {
        // A null uri sends nothing and never calls the callback.
        if (uri != null) {
            b("report", Collections.singletonMap("uri", uri), callback);
        }
    }

    /**
     * Queues the request on the pool and returns at once. The callback runs later on a pool
     * thread.
     */
    public void b(String route, Map<String, String> params, BiConsumer<String, Throwable> callback) {
        h.execute(() -> c(route, params, callback));
    }

    /**
     * Calls the callback exactly once: with the body and null, or with null and the IOException.
     */
    private void c(String route, Map<String, String> params, BiConsumer<String, Throwable> callback) {
        String body;
        try {
            body = d(HOST + "/openinstall/" + i + "/" + route, params);
        } catch (IOException e) {
            callback.accept(null, e);
            return;
        }
        callback.accept(body, null);
    }

    private static String d(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Keys and values are URL-encoded and joined with &, in the map's iteration order. For
            // example, {a=1, b=x y} becomes a=1&b=x+y.
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Writing a body with doOutput set makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 becomes an IOException, so callers see it as a failed
            // request.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on every path, including when a write, status check or read throws.
            connection.disconnect();
        }
    }
}
