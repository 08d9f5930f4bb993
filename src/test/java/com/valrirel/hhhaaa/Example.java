/*
 * Runs the app's flows end to end in one Robolectric test and prints what each step yields. It
 * opens the share-callback activity declared in the manifest and prints its window and system UI
 * flags. It then starts a link server and records a visit. Next it drives XInstall's install,
 * wake-up and Play referrer, and OpenInstallHelper's install, wake-up, effect points and APK copy.
 * Last it builds an a object and feeds it one location fix.
 */
package com.valrirel.hhhaaa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import cn.jpush.android.a.a;
import com.fm.openinstall.OpenInstallHelper;
import com.pelnotec.xinstall.api.PlayReferrerSession;
import com.pelnotec.xinstall.api.XInstall;
import com.pelnotec.xinstall.api.server.ServerConfig;

import java.io.File;
import java.net.URL;

import linkserver.LinkServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app in its host: the share-callback screen, then each library as the app calls it. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The component is the package name plus .wxapi.WXEntryActivity; getActivityInfo throws
        // NameNotFoundException when the manifest does not declare it, failing the test.
        Intent open = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity");
        String name = app.getPackageManager().getActivityInfo(open.getComponent(), 0).name;
        // setup drives the activity through creation to resumed and visible, so flags set in those
        // callbacks are in place before they are printed.
        Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), open).setup().get();
        System.out.printf("%s: window flags 0x%x, system UI flags 0x%x%n", name,
                screen.getWindow().getAttributes().flags, screen.getWindow().getDecorView().getSystemUiVisibility());

        LinkServer server = Heard.startServer();
        new URL(server.url() + "/l/spring").openStream().close();
        System.out.println("a visitor opened " + server.url() + "/l/spring");

        // Set before XInstall sends its first request, so both libraries talk to this server.
        ServerConfig.HOST = server.url();
        XInstall xInstall = XInstall.getInstance(app);
        Heard install = new Heard();
        xInstall.service.requestInstall(10, install);
        install.await();
        System.out.println("xinstall install: channel=" + install.channel + " data=" + install.data);
        Heard wakeUp = new Heard();
        xInstall.handleWakeUp(Uri.parse("https://hhhaaa.xinstall.top/l/spring"), wakeUp);
        wakeUp.await();
        System.out.println("xinstall wake-up: channel=" + wakeUp.channel + " data=" + wakeUp.data);
        // The Play Store package is installed only now, so the referrer session below finds it.
        Heard.installPlayStore("utm_source=example");
        PlayReferrerSession session = xInstall.service.createPlayReferrer();
        Heard.waitFor(() -> session.responseCode != null);
        System.out.println("Play referrer: code " + session.responseCode + ", " + session.referrer);

        com.fm.openinstall.a.f.HOST = server.url();
        OpenInstallHelper helper = new OpenInstallHelper(app, "hhhaaa_ok");
        helper.init();
        Heard installData = new Heard();
        helper.getInstallData(installData, 10);
        System.out.println("openinstall install: " + installData.await().result);
        Heard wakeUpData = new Heard();
        helper.decodeWakeUp(new Intent(Intent.ACTION_VIEW, Uri.parse("https://hhhaaa.openinstall.io/l/spring")), wakeUpData);
        System.out.println("openinstall wake-up: " + wakeUpData.await().result);
        helper.saveEffectPoint("pay", 30);
        helper.saveEffectPoint("pay", 12);
        // 30 + 12 = 42; the sum is polled because the events are sent in the background.
        Heard.waitFor(() -> server.effectSum("pay") == 42);
        System.out.println("effect point pay, summed by the server: " + server.effectSum("pay"));
        Heard apk = new Heard();
        helper.downloadUpdateApk(apk);
        File copy = (File) apk.await().result;
        System.out.println("APK copied to " + copy + ", " + copy.length() + " bytes");

        // Permission granted before the object is built and before the fix is simulated.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        a location = new a(app);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Drains the main looper so the simulated fix is handled before lastLocation is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("location kept: " + location.lastLocation.getLatitude() + ", " + location.lastLocation.getLongitude());
        server.stop();
    }
}
