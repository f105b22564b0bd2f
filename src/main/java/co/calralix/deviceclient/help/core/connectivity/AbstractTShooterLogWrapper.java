/*
 * Base for the troubleshooter's log strings: subclasses implement one getter per connectivity
 * check and can resolve the text from Android string resources through the Context given at
 * construction.
 */
package co.calralix.deviceclient.help.core.connectivity;

import android.content.Context;

public abstract class AbstractTShooterLogWrapper {
	
	private Context context;

	public AbstractTShooterLogWrapper(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Looks the id up through the stored Context, so the constructor must have received a non-null
	 * Context.
	 */
	protected String getStringFromResource(int id){
		return context.getString(id);
	}
	
	/*TroubleShooter logs strings*/
	public abstract String getCheckSimText();
	public abstract String getCheckAirplaneModeText();
	public abstract String getCheckPhoneGsmText();
	public abstract String getCheckSignalStrengthText();
	public abstract String getCheckWifiText();
	public abstract String getCheckWifiLoginText();
	public abstract String getCheckDataConnectText();
	public abstract String getCheckWifiConnectText();
	public abstract String getCheckFreeWifiText();
	public abstract String getCheckRoamingDataText();
	public abstract String getCheckRoamingText();
}
