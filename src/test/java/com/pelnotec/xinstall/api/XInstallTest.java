/*
 * Tests the XInstall entry point and its InstallService under Robolectric against one local link
 * server for the whole class. A test reaches the service either through the XInstall singleton or
 * through services(), which wires an InstallService and a FallbackService on one StateWaiter,
 * AppConfig and PreferencesStore. Results arrive through a Heard listener; background effects are
 * checked by polling with Heard.waitFor, which also drains the main looper.
 */
package com.pelnotec.xinstall.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.pelnotec.xinstall.api.config.AppConfig;
import com.pelnotec.xinstall.api.core.FallbackService;
import com.pelnotec.xinstall.api.core.InstallService;
import com.pelnotec.xinstall.api.core.PreferencesStore;
import com.pelnotec.xinstall.api.core.StateWaiter;
import com.pelnotec.xinstall.api.core.task.ReferrerTask;
import com.pelnotec.xinstall.api.server.ServerConfig;
import com.pelnotec.xinstall.api.storage.IdStore;
import com.valrirel.hhhaaa.Heard;

import java.net.URL;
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
public class XInstallTest {

    /**
     * Static so one server serves every test; started in startServer and stopped in stopServer.
     */
    private static LinkServer server;
    private Context context;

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
        context = RuntimeEnvironment.getApplication();
        // Reset before each test because installWithoutServerEndsInError points it at an
        // unreachable port.
        ServerConfig.HOST = server.url();
    }

    /** Both services on one waiter, config and store, as XInstall builds them. */
    private InstallService services(String appKey) {
        StateWaiter waiter = new StateWaiter();
        AppConfig config = new AppConfig();
        PreferencesStore preferences = new PreferencesStore(context);
        InstallService service = new InstallService(context, waiter, config, preferences);
        // Built on the same waiter, config and preferences and given the same key; only the
        // InstallService is returned.
        new FallbackService(context, waiter, config, preferences).setAppKey(appKey);
        service.setAppKey(appKey);
        return service;
    }

    private static void visit(String linkId) throws Exception {
        // Records a visit on the server before an install is requested; the response body is not
        // read.
        new URL(server.url() + "/l/" + linkId).openStream().close();
    }

    @Test
    public void installDataArrivesWithTheVisitedLink() throws Exception {
        visit("spring");
        XInstall xInstall = XInstall.getInstance(context);
        // Repeated getInstance calls give the same object, whose key is expected to be hhhaaa_key
        // without one being passed in.
        assertSame(xInstall, XInstall.getInstance(context));
        assertEquals("hhhaaa_key", xInstall.service.getAppKey());

        Heard heard = new Heard();
        xInstall.service.requestInstall(10, heard);
        heard.await();
        assertNull(heard.error);
        assertEquals("poster", heard.channel);
        assertEquals("{\"room\":\"42\"}", heard.data);
        // The listener is expected to run on the main looper, which Heard.await drains.
        assertTrue(heard.onMainThread);
        // After the install, the config's string form is expected under config_data in the
        // preferences.
        assertEquals(xInstall.service.getConfig().toString(),
                xInstall.service.getPreferences().sharedPreferences.getString("config_data", null));
    }

    @Test
    public void installWithoutServerEndsInError() throws Exception {
        // Loopback port 1, where no answer is expected; with a timeout of 1 the request ends in
        // TimeoutException and no channel is set.
        ServerConfig.HOST = "http://127.0.0.1:1";
        Heard heard = new Heard();
        services("no_server").requestInstall(1, heard);
        heard.await();
        assertTrue(heard.error instanceof TimeoutException);
        assertNull(heard.channel);
    }

    @Test
    public void launcherIntentChecks() {
        // Null is treated as a launcher intent and gives false.
        assertFalse(XInstall.isNotLauncherIntent(null));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        assertFalse(XInstall.isNotLauncherIntent(launcher));
        assertTrue(XInstall.isNotLauncherIntent(new Intent(Intent.ACTION_VIEW)));
        // ACTION_MAIN without the launcher category counts as not a launcher start.
        assertTrue(XInstall.isNotLauncherIntent(new Intent(Intent.ACTION_MAIN)));
        // The xinstall_from value matches ignoring case, as Notification shows, while other leaves
        // the plain launcher result false.
        assertTrue(XInstall.isNotLauncherIntent(new Intent(launcher).putExtra("xinstall_from", "Notification")));
        assertTrue(XInstall.isNotLauncherIntent(new Intent(launcher).putExtra("xinstall_from", "link")));
        assertFalse(XInstall.isNotLauncherIntent(new Intent(launcher).putExtra("xinstall_from", "other")));
        // A VIEW intent alone would give true, but xinstall_intent set to true makes it false even
        // with link.
        assertFalse(XInstall.isNotLauncherIntent(new Intent(Intent.ACTION_VIEW)
                .putExtra("xinstall_from", "link").putExtra("xinstall_intent", true)));
    }

    @Test
    public void updateConfigRewritesOnlyChangesAndSendsTheConfigsInstallId() {
        InstallService service = services("update_key");
        AppConfig config = service.getConfig();
        config.appId = "update_key";
        config.channel = "poster";
        config.scheme = "xiupdate_key";
        config.host = "update_key.xinstall.top";
        config.extra = "a";
        config.installId = "";
        // With an empty installId the update is not applied: nothing is stored under config_data,
        // no id is saved for the key, and isx stays "true".
        service.updateConfig(config.toString());
        assertFalse(config.applied);
        assertNull(service.getPreferences().sharedPreferences.getString("config_data", null));
        assertNull(IdStore.getInstance(context).read("update_key"));
        assertEquals("true", service.getParams().get("isx"));

        // Swaps 77 into the same JSON, which relies on toString writing "installId":"" with no
        // spaces; the update is then applied, 77 reaches the config, IdStore and params, and isx
        // becomes "false".
        String answer = config.toString().replace("\"installId\":\"\"", "\"installId\":\"77\"");
        service.updateConfig(answer);
        assertTrue(config.applied);
        assertEquals("77", config.installId);
        assertEquals("77", IdStore.getInstance(context).read("update_key"));
        assertEquals("77", service.getParams().get("installId"));
        assertEquals("false", service.getParams().get("isx"));
    }

    @Test
    public void wakeUpGivesTheLinksDataOrAnError() throws Exception {
        InstallService service = services("wake_key");
        Heard heard = new Heard();
        service.requestWakeUp(Uri.parse("https://wake.xinstall.top/l/autumn"), heard);
        heard.await();
        assertEquals("flyer", heard.channel);
        assertEquals("seat=7", heard.data);
        assertTrue(heard.onMainThread);
        assertEquals(1, server.wakeUps("autumn"));

        Heard noUri = new Heard();
        service.requestWakeUp(null, noUri);
        // A null URI is reported through onError as IllegalArgumentException rather than thrown.
        assertTrue(noUri.await().error instanceof IllegalArgumentException);
        Heard unknown = new Heard();
        service.requestWakeUp(Uri.parse("https://wake.xinstall.top/l/winter"), unknown);
        // An unknown link gives an error mentioning 404, and autumn's count stays at 1, so failed
        // requests add nothing to it.
        assertTrue(unknown.await().error.getMessage().contains("404"));
        assertEquals(1, server.wakeUps("autumn"));
    }

    @Test
    public void installThroughALinkIsWhatALaterRequestReturns() throws Exception {
        InstallService service = services("uri_key");
        service.handleInstallUri(Uri.parse("https://uri.xinstall.top/l/autumn"));
        // handleInstallUri returns before the link is resolved, so the test polls until the config
        // is applied.
        Heard.waitFor(() -> service.getConfig().applied);

        // Spring is visited afterwards, yet the later request returns autumn's flyer and seat=7:
        // the already applied config is what requestInstall reports.
        visit("spring");
        Heard heard = new Heard();
        service.requestInstall(10, heard);
        heard.await();
        assertEquals("flyer", heard.channel);
        assertEquals("seat=7", heard.data);
    }

    @Test
    public void clipboardLinkOfTheDomainIsResolvedAndOtherTextLeftAlone() throws Exception {
        InstallService service = services("clip_key");
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        // Neither plain text nor a link on another domain applies the config; ReferrerTask runs
        // synchronously here.
        for (String text : new String[] {"hello", "https://example.com/l/autumn"}) {
            clipboard.setPrimaryClip(ClipData.newPlainText("link", text));
            new ReferrerTask(service).run();
            assertFalse(service.getConfig().applied);
        }
        // The surrounding spaces are expected to be ignored; checkClipboard works in the
        // background, hence the wait.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", " https://clip.xinstall.top/l/autumn "));
        service.checkClipboard();
        Heard.waitFor(() -> service.getConfig().applied);
        assertEquals("flyer", service.getConfig().channel);
        assertEquals("seat=7", service.getConfig().extra);
    }

    @Test
    public void playReferrerFromTheStoreOrUnavailable() throws Exception {
        // No Play Store package is installed yet, so the session ends with FEATURE_NOT_SUPPORTED
        // and no referrer.
        PlayReferrerSession missing = services("play_key").createPlayReferrer();
        Heard.waitFor(() -> missing.responseCode != null);
        assertEquals(InstallReferrerResponse.FEATURE_NOT_SUPPORTED, (int) missing.responseCode);
        assertNull(missing.referrer);

        // Once installPlayStore has run, a new session gets OK and the exact referrer string, and
        // the client reports not ready afterwards.
        Heard.installPlayStore("utm_source=test&utm_medium=qr");
        PlayReferrerSession session = services("play_key").createPlayReferrer();
        Heard.waitFor(() -> session.responseCode != null);
        assertEquals(InstallReferrerResponse.OK, (int) session.responseCode);
        assertEquals("utm_source=test&utm_medium=qr", session.referrer);
        assertFalse(session.client.isReady());
    }
}
