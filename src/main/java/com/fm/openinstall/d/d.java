/*
 * Thread that copies the file at source to target, replacing any file already there. It then calls
 * the listener once, on this thread, with the target File on success or with the IOException on
 * failure.
 */
package com.fm.openinstall.d;

import com.fm.openinstall.listener.GetUpdateApkListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies the app's own APK and hands the copy to the listener.
 */
public final class d extends Thread {

    private final String a;
    private final String b;
    private final GetUpdateApkListener c;

    public d(String source, String target, GetUpdateApkListener listener) {
        this.a = source;
        this.b = target;
        this.c = listener;
    }

    @Override
    public void run() {
        File file = new File(b);
        try {
            // REPLACE_EXISTING lets a repeated run overwrite an earlier copy instead of failing.
            Files.copy(new File(a).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            c.onGetFinish(null, e);
            return;
        }
        c.onGetFinish(file, null);
    }
}
