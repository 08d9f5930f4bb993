/*
 * Reads the clipboard's first text item, trims it and parses it as a uri. When the uri's host
 * matches XInstall.domainPattern, it runs a UriInstallTask for it on the current thread. An empty
 * clipboard, an item without text, or another host does nothing.
 */
package com.pelnotec.xinstall.api.core.task;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import com.pelnotec.xinstall.api.XInstall;
import com.pelnotec.xinstall.api.core.InstallService;

/**
 * Resolves the install through a link left on the clipboard, if there is one.
 */
public final class ReferrerTask implements Runnable {

    private final InstallService service;

    public ReferrerTask(InstallService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ClipboardManager clipboard = (ClipboardManager) service.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        Uri uri = Uri.parse(clip.getItemAt(0).getText().toString().trim());
        // String.matches must match the whole host, so even a pattern without anchors cannot match
        // just part of it.
        if (uri.getHost() != null && uri.getHost().matches(XInstall.domainPattern)) {
            new UriInstallTask(uri, service).run();
        }
    }
}
