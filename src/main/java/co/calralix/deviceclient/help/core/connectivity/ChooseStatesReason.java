/*
 * Lists the causes the connectivity troubleshooter can settle on, each with a text label and a
 * numeric type and subtype id, and also holds the string names of the actions a user can take in
 * response. The three-argument constructor sets all three values, while the one-argument form
 * leaves both ids at zero. Callers read the label with getText and the ids with getTypeId and
 * getSubtypeId.
 */
package co.calralix.deviceclient.help.core.connectivity;

public enum ChooseStatesReason {
	
	DATA_IS_ENABLED("DATA_IS_ENABLED", 99 , 999), 
	NO_SIM("NO_SIM", 15 , 587), 
	NO_DATA_ENABLED("NO_DATA_ENABLED", 13 , 185), 
	ROAMING_DATA_IS_OFF("ROAMING_DATA_IS_OFF", 25 , 588), 
	ROAMING_DATA_IS_ON("ROAMING_DATA_IS_ON", 22 , 589), 
	/**
	 * Has the same type and subtype ids as ROAMING_DATA_IS_ON (22 and 589), so the id pair alone
	 * cannot tell these two apart; compare the constant or its text.
	 */
	ROAMING_DATA_EXCEPTION("ROAMING_DATA_EXCEPTION", 22 , 589), 
	/**
	 * These four Wi-Fi reasons use the one-argument constructor, so getTypeId and getSubtypeId
	 * both return 0 for them.
	 */
	WIFI_IS_CONNECTED_WITHOUT_INTERNET("WIFI_IS_CONNECTED_WITHOUT_INTERNET"), 
	WIFI_IS_CONNECTED_WITH_HTTP_LOGIN("WIFI_IS_CONNECTED_WITH_HTTP_LOGIN"), 
	WIFI_IS_CONNECTED_WITHOUT_HTTP_LOGIN("WIFI_IS_CONNECTED_WITHOUT_HTTP_LOGIN"), 
	FREE_PUBLIC_WIFI("FREE_PUBLIC_WIFI"), 
	AIRPLANE_MODE_IS_ON("AIRPLANE_MODE_IS_ON", 39 , 586), 
	/**
	 * The label is "POOR_SIGNAL", not the constant name, so getText() and name() differ here; its
	 * type id 22 is also shared with the roaming reasons.
	 */
	NO_SIGNAL("POOR_SIGNAL" , 22 , 291);
	
	private final String text;
	private final int typeId;
	private final int subtypeId;
	
	
	public int getSubtypeId() {
		return subtypeId;
	}

	ChooseStatesReason(String aTxt, int type, int subtype){
    	this.text = aTxt;
    	this.typeId = type;
    	this.subtypeId = subtype;
    }
    
    ChooseStatesReason(String aTxt){
    	this.text = aTxt;
    	this.typeId = 0;
    	this.subtypeId = 0;
    }
    
    public String getText(){
    	return this.text;
    }
    
    public int getTypeId(){
    	return this.typeId;
    }
    
    /**
     * Action names are plain string constants, not enum values, and each string equals its own
     * field name.
     */
    public static final String ACTION_LOGIN_WIFI = "ACTION_LOGIN_WIFI";
	
	public static final String ACTION_TURN_OFF_AIRPLANE_MODE = "ACTION_TURN_OFF_AIRPLANE_MODE";
	
	public static final String ACTION_LEAVE_ON_AIRPLANE_MODE = "ACTION_LEAVE_ON_AIRPLANE_MODE";

	public static final String ACTION_DATA_IS_ENABLED_QUIT_APPLICATION = "ACTION_DATA_IS_ENABLED_QUIT_APPLICATION";
	
	public static final String ACTION_DATA_NOT_ENABLED_QUIT_APPLICATION = "ACTION_DATA_NOT_ENABLED_QUIT_APPLICATION";
	
	public static final String ACTION_REFUSE_SMS_SENDING = "ACTION_REFUSE_SMS_SENDING";
	
	public static final String ACTION_TEST_AGAIN_ON_DATA_IS_ENABLED_MODE = "ACTION_TEST_AGAIN_ON_DATA_IS_ENABLED_MODE";

	public static final String ACTION_LEAVE_OFF_DATA_ROAMING = "ACTION_LEAVE_OFF_DATA_ROAMING";

	public static final String ACTION_LEAVE_ON_DATA_IS_CONNECTED_MODE = "ACTION_LEAVE_ON_DATA_IS_CONNECTED_MODE";

	public static final String ACTION_OFF_WIFI = "ACTION_OFF_WIFI";

	public static final String ACTION_EXIT_WIFI_WITHOUT_INTERNET = "ACTION_EXIT_WIFI_WITHOUT_INTERNET";

	public static final String ACTION_SWITCH_ON_DATA_ROAMING = "ACTION_SWITCH_ON_DATA_ROAMING";

	public static final String ACTION_SWITCH_NETWORK_OPERATOR = "ACTION_SWITCH_NETWORK_OPERATOR";
	
	public static final String ACTION_SWITCH_NETWORKS_EXCEPTION = "ACTION_SWITCH_NETWORKS_EXCEPTION";
	
	public static final String ACTION_LEAVE_NETWORK_OPERATOR = "ACTION_LEAVE_NETWORK_OPERATOR";

	public static final String ACTION_SWITCH_ON_DATA_EXCEPTION = "ACTION_SWITCH_ON_DATA_EXCEPTION";
	
	public static final String ACTION_USER_CLICK_BACK_BUTTON = "ACTION_USER_CLICK_BACK_BUTTON";

	public static final String ACTION_REMOVE_FREE_PUBLIC_WIFI = "ACTION_REMOVE_FREE_PUBLIC_WIFI";
	
	public static final String ACTION_TURN_ON_MOBILE_NETWORK = "ACTION_TURN_ON_MOBILE_NETWORK"; 

	public static final String ACTION_NO_SIM_QUIT_APPLICATION = "ACTION_NO_SIM_QUIT_APPLICATION";

	public static final String ACTION_FREE_WIFI_QUIT_APPLICATION = "ACTION_FREE_WIFI_QUIT_APPLICATION";

	public static final String ACTION_LAUNCH_HORTON = "ACTION_LAUNCH_HORTON";

	public static final String ACTION_WIFI_QUIT_APPLICATION = "ACTION_WIFI_QUIT_APPLICATION";

	public static final String ACTION_NO_SIGNAL_QUIT_APPLICATION = "ACTION_NO_SIGNAL_QUIT_APPLICATION";
}
