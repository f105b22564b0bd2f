/*
 * Lets callers reach the Android Activity behind an implementing screen.
 */
package co.calralix.deviceclient.help.core.activities;

import android.app.Activity;

public interface IFindUsActivity {
	Activity getActivity();
}
