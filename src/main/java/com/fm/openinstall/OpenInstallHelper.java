/*
 * Wraps the shared object returned by f.a(), which the constructor gives the app key, and keeps a
 * Context for later calls. Callback objects receive parsed AppData from parseAppData, which reads
 * the "c" and "d" JSON keys. The wake-up paths share one private helper. The first-launch state is
 * read and written under the "FM_first" key. isLaunchIntent checks intent extras first and only
 * then looks at the action and categories.
 */
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fm.openinstall.a.b;
import com.fm.openinstall.a.f;
import com.fm.openinstall.b.a;
import com.fm.openinstall.d.d;
import com.fm.openinstall.f.e;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.listener.GetUpdateApkListener;
import com.fm.openinstall.model.AppData;

import java.io.File;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenInstallHelper {

    private Context context;

    public OpenInstallHelper(Context context, String appKey) {
        this.context = context;
        f.a().a(appKey, context);
    }

    // Lets the callback classes reach the private parser.
    static AppData parseAppData(OpenInstallHelper helper, String json) throws JSONException {
        return helper.parseAppData(json);
    }

    private AppData parseAppData(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        AppData appData = new AppData();
        JSONObject jsonObject = new JSONObject(json);
        // "c" is copied whenever the key exists, while "d" is also skipped when its value is JSON
        // null. So {"c":"x","d":null} yields channel "x" with data left unset.
        if (jsonObject.has("c")) {
            appData.setChannel(jsonObject.optString("c"));
        }
        if (jsonObject.has("d") && !jsonObject.isNull("d")) {
            appData.setData(jsonObject.optString("d"));
        }
        return appData;
    }

    /**
     * decodeWakeUp passes the intent's URI with no record, and decodeWakeUpYYB passes no URI with
     * the record from b.a(context).b(). Both go through b.a(context).c() before the call to f.a().
     */
    private void wakeUp(Uri uri, a record, AppWakeUpListener appWakeUpListener) {
        b.a(this.context).c();
        f.a().a(uri, record, new WakeUpCallback(this, appWakeUpListener, uri));
    }

    public void init() {
        f.a().a(new InitCallback(this));
    }

    /**
     * intent must not be null, because getData is called on it unchecked.
     */
    public void decodeWakeUp(Intent intent, AppWakeUpListener appWakeUpListener) {
        Uri data = intent.getData();
        if (com.fm.openinstall.f.b.a) {
            com.fm.openinstall.f.b.a("decodeWakeUp");
        }
        wakeUp(data, null, appWakeUpListener);
    }

    public void decodeWakeUpUri(Uri uri) {
        f.a().a(uri == null ? null : uri.toString(), new WakeUpReportCallback(this));
    }

    /**
     * The timeout is forwarded unchanged.
     */
    public void getInstallData(AppInstallListener appInstallListener, long timeout) {
        f.a().a(new InstallCallback(this, appInstallListener), timeout);
    }

    public void decodeWakeUpYYB(AppWakeUpListener appWakeUpListener) {
        if (com.fm.openinstall.f.b.a) {
            com.fm.openinstall.f.b.a("decodeWakeUpYYB");
        }
        wakeUp(null, b.a(this.context).b(), appWakeUpListener);
    }

    public void downloadUpdateApk(GetUpdateApkListener getUpdateApkListener) {
        // With a null listener nothing is started. The message is logged only when
        // com.fm.openinstall.f.b.a is true.
        if (getUpdateApkListener == null) {
            if (com.fm.openinstall.f.b.a) {
                com.fm.openinstall.f.b.c("GetUpdateApkListener 为空");
            }
            return;
        }
        String source = this.context.getApplicationInfo().sourceDir;
        // For example, files dir "/x/files" and package "p.q" give the target "/x/files/p.q.apk".
        String target = this.context.getFilesDir() + File.separator + this.context.getPackageName() + ".apk";
        new d(source, target, getUpdateApkListener).start();
    }

    public void saveEffectPoint(String name, long value) {
        if (com.fm.openinstall.f.b.a) {
            com.fm.openinstall.f.b.a("save effectPoint : (%s, %d)", name, value);
        }
        com.fm.openinstall.e.f.a(this.context).a(name, value);
    }

    public boolean isOpenInstallIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        Uri data = intent.getData();
        // Returns true only when the intent has a data URI whose host e.a accepts.
        if (data == null || !e.a(data.getHost())) {
            return false;
        }
        return true;
    }

    public boolean isFirstLaunch() {
        // Defaults to true until setNotFirstLaunch stores false under the same key.
        return com.fm.openinstall.f.d.b(this.context, "FM_first", true);
    }

    public boolean isLaunchIntent(Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // An "openinstall_intent" extra set to true returns false before any other check.
                if (extras.getBoolean("openinstall_intent", false)) {
                    return false;
                }
                String from = extras.getString(com.fm.openinstall.f.a.a);
                // A "from" extra matching either constant, ignoring case, returns true.
                if (from != null && (com.fm.openinstall.f.a.b.equalsIgnoreCase(from) || com.fm.openinstall.f.a.c.equalsIgnoreCase(from))) {
                    return true;
                }
            }
            String action = intent.getAction();
            Set<String> categories = intent.getCategories();
            // A MAIN action with the LAUNCHER category returns false. Any other intent, or one
            // lacking an action or categories, defers to b.a(context).a().
            if (action == null || categories == null || !action.equals("android.intent.action.MAIN") || !categories.contains("android.intent.category.LAUNCHER")) {
                return b.a(this.context).a();
            }
            return false;
        }
        return false;
    }

    public void setNotFirstLaunch() {
        com.fm.openinstall.f.d.a(this.context, "FM_first", false);
    }
}
