// Stand-in for the share/sign-in SDK's callback screen, which no registry serves: a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
