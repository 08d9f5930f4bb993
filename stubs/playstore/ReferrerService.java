// Stand-in for the Play Store's install referrer service (the Play Store is a host): it answers
// every request with the referrer it was given.
package playstore;

import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

public final class ReferrerService extends IGetInstallReferrerService.Stub {

    private final String referrer;

    public ReferrerService(String referrer) {
        this.referrer = referrer;
    }

    @Override
    public Bundle c(Bundle request) {
        Bundle answer = new Bundle();
        answer.putString("install_referrer", referrer);
        return answer;
    }
}
