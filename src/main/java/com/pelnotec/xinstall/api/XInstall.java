/*
 * Holds the process-wide SDK entry object. The first getInstance call builds an InstallService and
 * a FallbackService that share one StateWaiter, AppConfig and PreferencesStore, gives both the app
 * key read from AppInfo, and registers activity lifecycle callbacks on the Application. Wake-up
 * requests are forwarded to the install service, and a static helper decides whether an intent did
 * not come from the launcher.
 */
package com.pelnotec.xinstall.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelnotec.xinstall.SdkSettings;
import com.pelnotec.xinstall.api.config.AppConfig;
import com.pelnotec.xinstall.api.core.FallbackService;
import com.pelnotec.xinstall.api.core.InstallService;
import com.pelnotec.xinstall.api.core.PreferencesStore;
import com.pelnotec.xinstall.api.core.StateWaiter;
import com.pelnotec.xinstall.support.IntentKeys;
import com.xinstall.listener.XWakeUpListener;

import java.util.Set;

public class XInstall {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile XInstall instance;

    public String installId = "";
    public InstallService service;
    public FallbackService fallbackService;
    public static String CN_DOMAIN_PATTERN = "^(.+\\.)?(likeinstall\\.cn)$";
    public static String domainPattern;
    private static String TOP_DOMAIN_PATTERN = "^(.+\\.)?(xinstall\\.top)$";

    // 按SDK配置选择域名匹配规则
    static {
        if (SdkSettings.useCnDomain) {
            domainPattern = CN_DOMAIN_PATTERN;
        } else {
            domainPattern = TOP_DOMAIN_PATTERN;
        }
    }

    /**
     * 初始化，添加Activity生命周期监听
     * @param context   上下文
     */
    private XInstall(Context context) {
        // The waiter, config and store are created once here and passed to both services, so state
        // written through one service is seen by the other.
        StateWaiter stateWaiter = new StateWaiter();
        AppConfig appConfig = new AppConfig();

        PreferencesStore preferencesStore = new PreferencesStore(context);
        service = new InstallService(context, stateWaiter, appConfig, preferencesStore);
        fallbackService = new FallbackService(context, stateWaiter, appConfig, preferencesStore);
        // Both services need the app key before they build URLs or request params, so it is set
        // right after construction.
        service.setAppKey(service.getAppInfo().appKey);
        fallbackService.setAppKey(service.getAppInfo().appKey);

        // Assumes getApplicationContext returns an Application, as it does in a normal app
        // process.
        Application applicationContext = (Application) context.getApplicationContext();
        applicationContext.registerActivityLifecycleCallbacks(new LifecycleCallbacks(applicationContext));
    }

    /**
     * Only the context passed on the first call is used; later calls return the same instance
     * whatever context they pass.
     */
    public static XInstall getInstance(Context context) {
        if (instance == null) {
            synchronized (XInstall.class) {
                if (instance == null) {
                    instance = new XInstall(context);
                }
            }
        }
        return instance;
    }

    final class LifecycleCallbacks extends ActivityLifecycleAdapter {

        private Application application;

        LifecycleCallbacks(Application application) {
            this.application = application;
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public final void onActivityResumed(Activity activity) {
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            // Unregisters on the first destroyed activity, so no activity events reach this object
            // after that.
            application.unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * 是否非Launcher启动的activity
     *
     * @param intent the intent
     * @return boolean
     */
    public static boolean isNotLauncherIntent(Intent intent) {
        // Returns false for a null intent or an xinstall_intent extra set to true, true when the
        // IntentKeys.EXTRA_KEY extra matches either value ignoring case, false for ACTION_MAIN
        // with CATEGORY_LAUNCHER, and true otherwise; for example, an ACTION_VIEW intent with no
        // extras yields true.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.getBoolean("xinstall_intent", false)) {
                    return false;
                }
                String from = extras.getString(IntentKeys.EXTRA_KEY);
                if (IntentKeys.VALUE_ONE.equalsIgnoreCase(from) || IntentKeys.VALUE_TWO.equalsIgnoreCase(from)) {
                    return true;
                }
            }

            String action = intent.getAction();
            Set<String> categories = intent.getCategories();

            if (action != null && categories != null &&
                    action.equals(Intent.ACTION_MAIN) && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns at once; the wake-up work is queued on the install service's executor.
     */
    public final void handleWakeUp(Uri uri, XWakeUpListener listener) {
        service.requestWakeUp(uri, listener);
    }
}
