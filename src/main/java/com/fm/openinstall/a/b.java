/*
 * Treats the clipboard's first text item as a pending link only when its host passes the domain
 * check in e. b() builds the record, a() tests whether one exists, and c() clears the clipboard
 * only when such a link is there, so unrelated content stays.
 */
package com.fm.openinstall.a;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import com.fm.openinstall.f.e;

/**
 * The link record pending on the clipboard: a link of the SDK's domain that no wake-up has used.
 */
public final class b {

    private final ClipboardManager d;

    private b(Context context) {
        this.d = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static b a(Context context) {
        return new b(context);
    }

    public boolean a() {
        return b() != null;
    }

    public com.fm.openinstall.b.a b() {
        ClipData clip = d.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        // Trimming lets a link copied with surrounding spaces or newlines still parse to its host.
        String text = clip.getItemAt(0).getText().toString().trim();
        return e.a(Uri.parse(text).getHost()) ? new com.fm.openinstall.b.a(text) : null;
    }

    public void c() {
        if (b() != null) {
            d.clearPrimaryClip();
        }
    }
}
