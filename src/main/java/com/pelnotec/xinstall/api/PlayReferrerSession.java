package com.pelnotec.xinstall.api;

import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.pelnotec.xinstall.support.Logger;

/**
 * One connection to the Play Store's install referrer service, and what it answered.
 */
public final class PlayReferrerSession {

    public InstallReferrerClient client;

    /**
     * The client's response code, null until the client has answered.
     */
    public volatile Integer responseCode;

    /**
     * The referrer string, set only when the response code is OK.
     */
    public volatile String referrer;

    public final class ReferrerListener implements InstallReferrerStateListener {

        @Override
        public void onInstallReferrerSetupFinished(int code) {
            if (code == InstallReferrerClient.InstallReferrerResponse.OK) {
                try {
                    referrer = client.getInstallReferrer().getInstallReferrer();
                } catch (RemoteException e) {
                    if (Logger.enabled) {
                        Logger.log("PlayInstallReferrer failed: " + e);
                    }
                }
            }
            responseCode = code;
            client.endConnection();
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {
        }
    }
}
