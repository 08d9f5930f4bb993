package com.fm.openinstall.listener;

import java.io.File;

/**
 * Hears the copied APK, or why it could not be copied.
 */
public interface GetUpdateApkListener {

    void onGetFinish(File apk, Throwable error);
}
