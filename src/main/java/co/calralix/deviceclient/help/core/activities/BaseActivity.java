/*
 * Abstract activity base whose subclasses handle results, report a name and run
 * post-authentication setup.
 */
package co.calralix.deviceclient.help.core.activities;

import android.app.Activity;

public abstract class BaseActivity extends Activity {

	public abstract void handleResult(Object result);

	public abstract String getName();

	public abstract void onCreatePostAuth();

}
