/*
 * Exercises OpenInstallHelper under Robolectric against one local link server for the whole class.
 * Each test points the helper's host field at that server. It then drives install data, wake-ups
 * from an intent, the clipboard or a URI, APK copying, effect points and intent checks. Outcomes
 * are read from a Heard listener, or by polling server counters, since most calls finish in the
 * background. Tests share the application's clipboard and stored state, so most use their own key.
 */
package com.fm.openinstall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;

import com.valrirel.hhhaaa.Heard;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeoutException;

import linkserver.LinkServer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenInstallHelperTest {

    /**
     * Static so one server serves every test; started in startServer and stopped in stopServer.
     */
    private static LinkServer server;
    private Application app;
    private ClipboardManager clipboard;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Heard.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        clipboard = app.getSystemService(ClipboardManager.class);
        // Reset before each test because installDataAfterInitOrTimeout points it at an unreachable
        // address.
        com.fm.openinstall.a.f.HOST = server.url();
    }

    @Test
    public void installDataAfterInitOrTimeout() throws Exception {
        // Visits the spring link before the helper asks for install data; spring's channel poster
        // and its JSON data are what the test then expects back.
        new URL(server.url() + "/l/spring").openStream().close();
        OpenInstallHelper helper = new OpenInstallHelper(app, "install_key");
        helper.init();
        Heard heard = new Heard();
        // The second argument is a timeout; with 1 and an unreachable host below, the result must
        // be a TimeoutException.
        helper.getInstallData(heard, 10);
        heard.await();
        assertNull(heard.error);
        assertEquals("poster", heard.channel);
        assertEquals("{\"room\":\"42\"}", heard.data);

        // Loopback port 1, where no answer is expected, so the 1-unit timeout expires.
        com.fm.openinstall.a.f.HOST = "http://127.0.0.1:1";
        OpenInstallHelper offline = new OpenInstallHelper(app, "offline_key");
        offline.init();
        Heard timedOut = new Heard();
        offline.getInstallData(timedOut, 1);
        assertTrue(timedOut.await().error instanceof TimeoutException);
    }

    @Test
    public void wakeUpFromIntentClearsTheClipboardRecord() throws Exception {
        // The clipboard holds spring's link while the intent carries autumn's; the expected flyer
        // channel shows the intent's link is the one decoded.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://app.openinstall.io/l/spring"));
        OpenInstallHelper helper = new OpenInstallHelper(app, "wake_key");
        Heard heard = new Heard();
        helper.decodeWakeUp(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.openinstall.io/l/autumn")), heard);
        heard.await();
        assertEquals("flyer", heard.channel);
        assertEquals("seat=7", heard.data);
        assertFalse(com.fm.openinstall.a.b.a(app).a());

        // Autumn's wake-up count is taken now, so the ACTION_MAIN decode below can be shown not to
        // add to it.
        int wakeUps = server.wakeUps("autumn");
        Heard noData = new Heard();
        helper.decodeWakeUp(new Intent(Intent.ACTION_MAIN), noData);
        noData.await();
        // An intent with no link still calls the listener, since await returns, but with neither
        // result nor error.
        assertNull(noData.result);
        assertNull(noData.error);
        assertEquals(wakeUps, server.wakeUps("autumn"));
    }

    @Test
    public void wakeUpFromTheClipboardOrNothing() throws Exception {
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://app.openinstall.io/l/spring"));
        OpenInstallHelper helper = new OpenInstallHelper(app, "yyb_key");
        Heard heard = new Heard();
        // Only the clipboard's spring link is available, so poster is expected.
        helper.decodeWakeUpYYB(heard);
        heard.await();
        assertEquals("poster", heard.channel);
        assertFalse(com.fm.openinstall.a.b.a(app).a());

        Heard empty = new Heard();
        // With the clipboard link already used by the first call, the second reports neither
        // result nor error.
        helper.decodeWakeUpYYB(empty);
        empty.await();
        assertNull(empty.result);
        assertNull(empty.error);
    }

    @Test
    public void wakeUpUriIsCountedByLink() throws Exception {
        OpenInstallHelper helper = new OpenInstallHelper(app, "count_key");
        // Counted relative to before, since another test may already have woken spring.
        int before = server.wakeUps("spring");
        helper.decodeWakeUpUri(Uri.parse("https://app.openinstall.io/l/spring"));
        Heard.waitFor(() -> server.wakeUps("spring") == before + 1);
        // A null URI must not throw; the count then reaches before + 2 once the second real call
        // is counted.
        helper.decodeWakeUpUri(null);
        helper.decodeWakeUpUri(Uri.parse("https://app.openinstall.io/l/spring"));
        Heard.waitFor(() -> server.wakeUps("spring") == before + 2);
    }

    @Test
    public void updateApkIsACopyOfTheAppOrAnError() throws Exception {
        OpenInstallHelper helper = new OpenInstallHelper(app, "apk_key");
        Heard heard = new Heard();
        helper.downloadUpdateApk(heard);
        File copy = (File) heard.await().result;
        // The copy is expected at filesDir/com.valrirel.hhhaaa.apk with exactly the bytes of the
        // installed APK at sourceDir.
        assertEquals(new File(app.getFilesDir(), "com.valrirel.hhhaaa.apk"), copy);
        assertArrayEquals(Files.readAllBytes(new File(app.getApplicationInfo().sourceDir).toPath()),
                Files.readAllBytes(copy.toPath()));

        // Points sourceDir at a file that is never created, so copying fails and the IOException
        // arrives through onGetFinish.
        app.getApplicationInfo().sourceDir = new File(app.getFilesDir(), "missing.apk").getPath();
        Heard missing = new Heard();
        helper.downloadUpdateApk(missing);
        assertTrue(missing.await().error instanceof IOException);
    }

    @Test
    public void effectPointsAddUpOnTheServer() throws Exception {
        OpenInstallHelper helper = new OpenInstallHelper(app, "effect_key");
        // Two events of 3 and 4 under share; the server is polled until they sum to 7, since
        // sending happens in the background.
        helper.saveEffectPoint("share", 3);
        helper.saveEffectPoint("share", 4);
        Heard.waitFor(() -> server.effectSum("share") == 7);
    }

    @Test
    public void openInstallIntentChecks() {
        OpenInstallHelper helper = new OpenInstallHelper(app, "intent_key");
        assertFalse(helper.isOpenInstallIntent(null));
        assertFalse(helper.isOpenInstallIntent(new Intent(Intent.ACTION_VIEW)));
        // The expected domain counts only as the whole host or as its ending: a host that merely
        // begins with it, as in the next case, fails, while the bare domain and a subdomain pass.
        assertFalse(helper.isOpenInstallIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/l/spring"))));
        assertFalse(helper.isOpenInstallIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://openinstall.io.example.com/"))));
        assertTrue(helper.isOpenInstallIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://openinstall.io/l/spring"))));
        assertTrue(helper.isOpenInstallIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.openinstall.io/l/spring"))));
    }

    @Test
    public void firstLaunchUntilSetOtherwise() {
        OpenInstallHelper helper = new OpenInstallHelper(app, "launch_key");
        assertTrue(helper.isFirstLaunch());
        helper.setNotFirstLaunch();
        assertFalse(helper.isFirstLaunch());
        // The first-launch flag persists: a new helper with the same key also reads false after
        // setNotFirstLaunch.
        assertFalse(new OpenInstallHelper(app, "launch_key").isFirstLaunch());
    }

    @Test
    public void launchIntentChecks() {
        OpenInstallHelper helper = new OpenInstallHelper(app, "launch_key");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        assertFalse(helper.isLaunchIntent(null));
        // A plain launcher intent with no marker extra is not counted.
        assertFalse(helper.isLaunchIntent(launcher));
        // The openinstall_from value matches ignoring case: NOTIFICATION passes, as does link,
        // while other fails.
        assertTrue(helper.isLaunchIntent(new Intent(launcher).putExtra("openinstall_from", "NOTIFICATION")));
        assertTrue(helper.isLaunchIntent(new Intent(launcher).putExtra("openinstall_from", "link")));
        assertFalse(helper.isLaunchIntent(new Intent(launcher).putExtra("openinstall_from", "other")));
        // openinstall_intent set to true overrides a matching openinstall_from value.
        assertFalse(helper.isLaunchIntent(new Intent(launcher)
                .putExtra("openinstall_from", "link").putExtra("openinstall_intent", true)));
        assertFalse(helper.isLaunchIntent(new Intent(Intent.ACTION_VIEW)));
        // With a link on the clipboard a VIEW intent counts, yet the plain launcher intent still
        // does not.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://app.openinstall.io/l/spring"));
        assertTrue(helper.isLaunchIntent(new Intent(Intent.ACTION_VIEW)));
        assertFalse(helper.isLaunchIntent(launcher));
    }
}
