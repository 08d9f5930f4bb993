package com.pelnotec.xinstall;

/**
 * Build-time switches of the SDK.
 */
public final class SdkSettings {

    /**
     * Links use the likeinstall.cn domain when true, the xinstall.top domain otherwise.
     */
    public static boolean useCnDomain = false;
}
