/*
 * Operations the troubleshooter needs from its screen: the Activity, connection-layout visibility,
 * a progress dialog and the view model.
 */
package co.calralix.deviceclient.help.core.connectivity;

import android.app.Activity;

public interface IConnectivityTroubleshooterActivity {

	Activity getActivity();

	void setConnectionLayoutVisibility(int value);

	void setGoneConnectionLayoutVisibility();

	void showTroubleShootingProgressDialog();

	void dismissProgressDialog();

	TShooterViewModel getModelView();

}
