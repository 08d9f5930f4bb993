/*
 * Holds the state and helpers shared by the SDK's services: the context, the shared AppConfig,
 * StateWaiter and PreferencesStore passed in, plus the executor, device, app and id-store
 * singletons obtained at construction. It builds request URLs from the server host and app key,
 * and it assembles the device parameter map sent with requests. It also merges a JSON config into
 * the shared AppConfig, saves it, and mirrors the install id into the IdStore. setAppKey must be
 * called before buildUrl, getParams or updateConfig, because all three use appKey.
 */
package com.pelnotec.xinstall.api.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelnotec.xinstall.api.storage.IdStore;
import com.pelnotec.xinstall.api.config.AppConfig;
import com.pelnotec.xinstall.api.server.ServerConfig;
import com.pelnotec.xinstall.support.AppInfo;
import com.pelnotec.xinstall.support.DeviceInfo;
import com.pelnotec.xinstall.support.ThreadPools;

import java.util.IdentityHashMap;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

public class XInstallBase {

    protected Context context;
    protected AppConfig config;
    protected StateWaiter waiter;
    protected DeviceInfo deviceInfo;
    protected AppInfo appInfo;
    protected PreferencesStore preferences;
    protected ThreadPoolExecutor executor;
    protected IdStore idStore;
    /**
     * Null until setAppKey is called; it is used as a URL path segment and as the IdStore key.
     */
    protected String appKey;

    private String hostOverride = "";

    public XInstallBase(Context context, StateWaiter waiter, AppConfig config, PreferencesStore preferences) {
        this.context = context;
        this.waiter = waiter;
        this.config = config;
        this.preferences = preferences;
        this.executor = ThreadPools.getExecutor();
        this.deviceInfo = DeviceInfo.getInstance(context);
        this.appInfo = AppInfo.getInstance(context);
        this.idStore = IdStore.getInstance(context);
    }

    /**
     * Example: with appKey "k1" and path "init", the result is the host followed by
     * /xinstall/app/android/k1/init; a null appKey would appear as the text null.
     */
    public final String buildUrl(String path) {
        if (hostOverride.equals("dddd")) {
            return String.format("%s/xinstall/app/android/%s/%s", ServerConfig.getHost(), appKey, path);
        }

        return String.format("%s/xinstall/app/android/%s/%s",
                ServerConfig.HOST,
                appKey, path);
    }


    public final IdentityHashMap<String, String> getParams() {
        // The map is built once and cached on the shared DeviceInfo, so every service reuses the
        // same object and the device fields are not read again.
        if (deviceInfo.params == null) {
            deviceInfo.params = new IdentityHashMap<>();
            deviceInfo.params.put("os", "Android");
            deviceInfo.params.put("brand", deviceInfo.brand);
            deviceInfo.params.put("model", deviceInfo.model);
            deviceInfo.params.put("pkg", deviceInfo.packageName);
            deviceInfo.params.put("version", deviceInfo.versionName);
            deviceInfo.params.put("deviceId", deviceInfo.deviceId);
            deviceInfo.params.put("serialNumber", deviceInfo.serialNumber);
            deviceInfo.params.put("androidId", deviceInfo.androidId);
            deviceInfo.params.put("macAddress", deviceInfo.macAddress);
            deviceInfo.params.put("certFinger", deviceInfo.certFingerprint());
            deviceInfo.params.put("width", String.valueOf(deviceInfo.width));
            deviceInfo.params.put("height", String.valueOf(deviceInfo.height));
            deviceInfo.params.put("versionCode", String.valueOf(deviceInfo.versionCode));
            deviceInfo.params.put("apiVersion", "1.0.4");
            deviceInfo.params.put("buildId", deviceInfo.buildId);
            deviceInfo.params.put("buildDisplay", deviceInfo.buildDisplay);
            deviceInfo.params.putAll(deviceInfo.extras);
        }

        // IdentityHashMap compares keys by reference; because the literal keys below are interned,
        // repeated calls overwrite installId and isx instead of adding new entries.
        IdentityHashMap<String, String> params = deviceInfo.params;

        // The config's install id wins; the IdStore is consulted only when the config value is
        // null or empty.
        String installId = config.installId;

        if (TextUtils.isEmpty(installId)) {
            installId = idStore.read(this.appKey);
        }
        params.put("installId", installId);

        // isx is "true" when neither the config nor the store holds an install id, including when
        // read returns null or blank.
        if (installId == null || installId.trim().isEmpty()) {
            params.put("isx", "true");
        } else {
            params.put("isx", "false");
        }
        return params;
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final StateWaiter getWaiter() {
        return this.waiter;
    }


    /**
     * A null or empty string leaves both the config and the IdStore untouched.
     */
    public final void updateConfig(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            //如果保存的Config和之前的Config没有区别，不进行任何数据转换操作。
            AppConfig anotherConfig = AppConfig.parse(jsonStr);
            // Compares six fields one by one; when all match, nothing is copied or saved.
            boolean isConfigSame = config == anotherConfig
                    || (config.getClass() == anotherConfig.getClass()
                    && Objects.equals(config.appId, anotherConfig.appId)
                    && Objects.equals(config.channel, anotherConfig.channel)
                    && Objects.equals(config.scheme, anotherConfig.scheme)
                    && Objects.equals(config.host, anotherConfig.host)
                    && Objects.equals(config.extra, anotherConfig.extra)
                    && Objects.equals(config.installId, anotherConfig.installId));

            if (!isConfigSame) {
                config.copyFrom(anotherConfig);
                try {
                    // apply writes asynchronously; an exception while saving is swallowed so
                    // config.commit still runs.
                    SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
                    editor.putString("config_data", config.toString());
                    editor.apply();
                } catch (Exception ignored) {
                    // 保存失败时忽略
                }
                config.commit();
            }
            // Runs even when the config was unchanged, so the IdStore is brought back in line with
            // the config's install id whenever they differ, including when nothing is stored yet.
            if (!TextUtils.isEmpty(this.config.installId)) {
                String installId = this.config.installId;
                String storedId = idStore.read(appKey);
                if (storedId == null || !storedId.equals(installId)) {
                    idStore.store.put(appKey, installId);
                }
            }
        }
    }

    public final AppConfig getConfig() {
        return this.config;
    }

    public final String getAppKey() {
        return this.appKey;
    }

    public final PreferencesStore getPreferences() {
        return this.preferences;
    }

    public final DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public final AppInfo getAppInfo() {
        return this.appInfo;
    }
}
