/*
 * Records the single outcome of a callback from either library in volatile fields, and holds host
 * helpers the tests share. Each callback path ends in finish, which stores the result and error,
 * notes whether it ran on the main looper and sets done last. await polls done while draining the
 * main looper. startServer, waitFor and installPlayStore supply the server links, the polling and
 * the Play Store referrer service the tests rely on.
 */
package com.valrirel.hhhaaa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.listener.GetUpdateApkListener;
import com.fm.openinstall.model.AppData;
import com.xinstall.listener.XInstallListener;
import com.xinstall.listener.XWakeUpListener;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import linkserver.LinkServer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import playstore.ReferrerService;

/** Records what a listener of either library heard; the host helpers the tests share. */
public final class Heard implements XInstallListener, XWakeUpListener, AppInstallListener, AppWakeUpListener,
        GetUpdateApkListener {

    /**
     * Written last in finish, so a thread that reads it as true also sees the fields written
     * before it.
     */
    public volatile boolean done;
    public volatile String channel;
    public volatile String data;
    public volatile Object result;
    public volatile Throwable error;
    public volatile boolean onMainThread;

    @Override
    public void onInstall(String channel, String data) {
        // Install callbacks reuse the wake-up path, so both store channel and data the same way.
        onWakeUp(channel, data);
    }

    @Override
    public void onWakeUp(String channel, String data) {
        this.channel = channel;
        this.data = data;
        finish(null, null);
    }

    @Override
    public void onError(Throwable error) {
        finish(null, error);
    }

    @Override
    public void onInstallFinish(AppData appData, Throwable error) {
        // Install results reuse the wake-up path.
        onWakeUpFinish(appData, error);
    }

    @Override
    public void onWakeUpFinish(AppData appData, Throwable error) {
        // With null appData, channel and data keep their old values, while result and error are
        // still overwritten.
        if (appData != null) {
            channel = appData.getChannel();
            data = appData.getData();
        }
        finish(appData, error);
    }

    @Override
    public void onGetFinish(File apk, Throwable error) {
        finish(apk, error);
    }

    private void finish(Object result, Throwable error) {
        this.result = result;
        this.error = error;
        // Checked before done is set, so a caller returning from await can read it.
        onMainThread = Looper.myLooper() == Looper.getMainLooper();
        done = true;
    }

    public Heard await() throws InterruptedException {
        waitFor(() -> done);
        return this;
    }

    /** The server stand-in on a free port, with the links the tests open. */
    public static LinkServer startServer() throws IOException {
        LinkServer server = LinkServer.start(0);
        // These link ids, channels and data are what the tests assert: spring gives poster and
        // {"room":"42"}, autumn gives flyer and seat=7.
        server.addLink("spring", "poster", "{\"room\":\"42\"}");
        server.addLink("autumn", "flyer", "seat=7");
        return server;
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Deadline 20000 ms from now.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Checked before each drain, so a condition that never holds fails with "timed out"
            // instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Work posted to the main looper is run here by the test thread, so sleeping alone
            // would never deliver those callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Installs the Play Store stand-in, answering with the referrer, as the referrer client finds it. */
    public static void installPlayStore(String referrer) {
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo store = new PackageInfo();
        store.packageName = service.getPackageName();
        store.versionCode = 80837300;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(store);
        // The referrer client needs a service that matches its bind action; bindService to that
        // component then yields a ReferrerService holding the given referrer.
        packages.addServiceIfNotPresent(service);
        packages.addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service,
                new ReferrerService(referrer));
    }
}
