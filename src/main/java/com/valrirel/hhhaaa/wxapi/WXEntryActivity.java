/*
 * Extends the Umeng WeChat callback activity and keeps its window in immersive full screen, with
 * status and navigation bars hidden, each time it is created or resumed.
 */
package com.valrirel.hhhaaa.wxapi;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

@SuppressWarnings("deprecation")
public class WXEntryActivity extends WXCallbackActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeWindowFullScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on resume so the bars are hidden again when the activity comes back to the
        // foreground.
        makeWindowFullScreen();
    }

    private void makeWindowFullScreen() {

        View decor = getWindow().getDecorView();
        // The LAYOUT flags let content draw behind the bars, and IMMERSIVE_STICKY makes bars that
        // are swiped into view hide again on their own.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        decor.setSystemUiVisibility(flags);
    }


}
