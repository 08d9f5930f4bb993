/*
 * Gathers a one-time snapshot of build fields, the app's package name, version and signatures, the
 * secure Android ID and the display size in pixels. The snapshot lives in one lazily created
 * process-wide instance: getInstance builds it under the class lock on the first call, so the
 * context passed first decides every value and later contexts are ignored. certFingerprint hashes
 * the first stored signature on demand rather than at construction.
 */
package com.pelnotec.xinstall.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * What the SDK reports about this device and app.
 */
@SuppressWarnings("deprecation")
public final class DeviceInfo {

    /**
     * Stays null until the first getInstance call.
     */
    private static DeviceInfo instance;

    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public String packageName;
    public String versionName;
    /**
     * Filled from the int versionCode field, so it never holds a value outside int range.
     */
    public long versionCode;
    /**
     * Apps can't read the IMEI since Android 10, nor the MAC address since Android 6, so both are
     * left empty.
     */
    public String deviceId = "";
    public String serialNumber = Build.SERIAL;
    public String androidId;
    public String macAddress = "";
    public int width;
    public int height;
    public String buildId = Build.ID;
    public String buildDisplay = Build.DISPLAY;
    public Map<String, String> extras = new HashMap<>();
    public IdentityHashMap<String, String> params;

    /**
     * Only the first entry is ever hashed; null when the package lookup throws.
     */
    private Signature[] signatures;

    private DeviceInfo(Context context) {
        packageName = context.getPackageName();
        try {
            // GET_SIGNATURES is what makes info.signatures filled; without it the array stays null
            // and certFingerprint returns an empty string.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            versionName = info.versionName;
            versionCode = info.versionCode;
            signatures = info.signatures;
        } catch (PackageManager.NameNotFoundException ignored) {
            // The app's own package is always installed.
        }
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Read once at construction, so width and height keep the orientation in effect at that
        // moment.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /**
     * The SHA-1 of the app's signing certificate in hex, empty when the app is not signed.
     */
    public String certFingerprint() {
        // An unsigned or unread package yields "" rather than an exception.
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
                // Each byte becomes two upper-case hex digits, so the 20-byte SHA-1 digest gives a
                // 40-character string with no separators.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-1 is a standard MessageDigest algorithm, so this path is not expected to run; it
            // is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
