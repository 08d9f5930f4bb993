package com.fm.openinstall.b;

/**
 * A link an app store passed on through the clipboard.
 */
public final class a {

    public final String a;

    public a(String link) {
        this.a = link;
    }
}
