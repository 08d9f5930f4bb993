/*
 * Queues install, URI-install, wake-up and referrer work as tasks on the executor inherited from
 * XInstallBase. Listener-based requests are wrapped in a TimedTask together with an adapter for
 * the caller's listener. Each request method returns at once, and the work runs on a pool thread.
 * The class also opens a Google Play Install Referrer connection when that library is on the
 * classpath, which is checked once at class load.
 */
package com.pelnotec.xinstall.api.core;

import android.content.Context;
import android.net.Uri;

import com.android.installreferrer.api.InstallReferrerClient;
import com.pelnotec.xinstall.api.PlayReferrerSession;
import com.pelnotec.xinstall.api.config.AppConfig;
import com.pelnotec.xinstall.api.core.task.InstallListenerAdapter;
import com.pelnotec.xinstall.api.core.task.InstallTimeoutTask;
import com.pelnotec.xinstall.api.core.task.ReferrerTask;
import com.pelnotec.xinstall.api.core.task.UriInstallTask;
import com.pelnotec.xinstall.api.core.task.WakeUpListenerAdapter;
import com.pelnotec.xinstall.api.core.task.WakeUpTask;
import com.pelnotec.xinstall.support.Logger;
import com.xinstall.listener.XInstallListener;
import com.xinstall.listener.XWakeUpListener;

public final class InstallService extends XInstallBase {

    private static boolean referrerAvailable;

    static {
        try {
            // Class.forName throws when the class is missing, so reaching the comparison means the
            // library is present; any Throwable, including linkage errors, marks it unavailable.
            referrerAvailable = Class.forName("com.android.installreferrer.api.InstallReferrerClient") != null;
        } catch (Throwable e) {
            referrerAvailable = false;
        }
    }

    /**
     * Instantiates a new Install service.
     *
     * @param context the context
     * @param waiter the waiter
     * @param config 获取的app配置信息
     * @param preferences 本地存储相关
     */
    public InstallService(Context context, StateWaiter waiter,
                          AppConfig config, PreferencesStore preferences) {
        super(context, waiter, config, preferences);
    }

    /**
     * 携带回调的安装
     *
     * @param timeout the timeout
     * @param installListener the install listener
     */
    public final void requestInstall(final long timeout, XInstallListener installListener) {
        // Non-positive timeouts fall back to 10: a timeout of 0 or -5 becomes 10, while 3 stays 3;
        // the same value goes to the timeout task and to the TimedTask.
        final long delay = timeout > 0 ? timeout : 10;

        InstallTimeoutTask timeoutTask = new InstallTimeoutTask(this, delay);
        InstallListenerAdapter installListenerAdapter = new InstallListenerAdapter(installListener);
        TimedTask timedTask = new TimedTask(timeoutTask, installListenerAdapter);
        timedTask.timeout = delay;
        this.executor.execute(timedTask);
    }

    /**
     * 处理安装，传入uri
     */
    public final void handleInstallUri(Uri uri) {
        // No listener is attached, so the outcome of this install is not reported back to the
        // caller.
        UriInstallTask task = new UriInstallTask(uri, this);
        this.executor.execute(task);
    }

    /**
     * 异步请求唤醒
     *
     * @param wakeUpListener 唤醒回调
     */
    public final void requestWakeUp(Uri uri, XWakeUpListener wakeUpListener) {
        WakeUpTask wakeUpTask = new WakeUpTask(uri, this);
        WakeUpListenerAdapter wakeUpListenerAdapter = new WakeUpListenerAdapter(wakeUpListener, uri, this);
        // Unlike requestInstall, this TimedTask gets no timeout assigned, so it keeps its default.
        TimedTask timedTask = new TimedTask(wakeUpTask, wakeUpListenerAdapter);
        this.executor.execute(timedTask);
    }

    public final PlayReferrerSession createPlayReferrer() {
        // Returns null when the referrer library is absent, so callers must check for null.
        if (!referrerAvailable) {
            return null;
        }
        PlayReferrerSession playInstallReferrer = new PlayReferrerSession();
        Context applicationContext = this.context.getApplicationContext();
        if (Logger.enabled) {
            Logger.log("PlayInstallReferrer setUp");
        }

        playInstallReferrer.client = InstallReferrerClient.newBuilder(applicationContext).build();
        // startConnection is asynchronous; the session's listener receives the result later, so
        // the session is not yet connected when it is returned.
        playInstallReferrer.client.startConnection(playInstallReferrer.new ReferrerListener());
        return playInstallReferrer;
    }


    public final void checkClipboard() {
        // Only queues a ReferrerTask; the work itself happens on a pool thread.
        ReferrerTask referrerTask = new ReferrerTask(this);
        this.executor.execute(referrerTask);
    }
}
