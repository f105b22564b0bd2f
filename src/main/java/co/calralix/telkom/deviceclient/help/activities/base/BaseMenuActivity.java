package co.calralix.telkom.deviceclient.help.activities.base;

import android.content.res.Configuration;
import android.os.Bundle;

import co.calralix.deviceclient.help.core.activities.BaseActivity;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;

/**
 * Locks phones to portrait; large screens keep free orientation.
 */
public abstract class BaseMenuActivity extends BaseActivity {

    public static final int DIALOG_START = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!DeviceClientApplication.isLargeScreen(getBaseContext())) {
            // This passes a Configuration constant where an ActivityInfo orientation constant is
            // expected; the two share the value 1.
            setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onCreatePostAuth() { }

    @Override
    public void handleResult(Object wsClient) { }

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
