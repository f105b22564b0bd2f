/*
 * Base for menu screens: after the parent onCreate, it locks the orientation to portrait unless
 * DeviceClientApplication reports a large screen. It also gives subclasses empty defaults for the
 * post-auth, result and clear-state hooks, so each one overrides only what it uses.
 */
package co.calralix.telkom.deviceclient.help.activities.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import co.calralix.deviceclient.help.core.activities.BaseActivity;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;

public abstract class BaseMenuActivity extends BaseActivity {

    public static final int DIALOG_START = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate so the parent setup finishes first. Large screens keep
        // free rotation.
        if (!DeviceClientApplication.isLargeScreen(getBaseContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onCreatePostAuth() { }

    @Override
    public void handleResult(Object result) { }

    public void clearState() { }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
