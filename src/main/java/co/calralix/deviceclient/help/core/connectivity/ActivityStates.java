/*
 * Integer codes 0 to 6 for the states a troubleshooting activity can be in; every value is
 * distinct, so codes can be compared or switched on directly.
 */
package co.calralix.deviceclient.help.core.connectivity;

public interface ActivityStates {
	
	public final static int STANDARD_ACTIVITY_STATE = 0;
	
	public final static int LOGIN_WIFI_ACTIVITY_STATE = 1;

	public final static int SWITCH_DATA_ROAMING_ACTIVITY_STATE =2;

	public final static int SWITCH_NETWORK_OPERATOR_STATE = 3 ;
	
	public final static int DATA_CONNECTION = 4 ;

	public final static int ROAMING_DATA_ISNT_RECOGNISE_EXCEPTION = 5;
	
	public final static int AIRPLANE_MODE_IS_ON = 6;

}
