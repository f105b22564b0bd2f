package co.calralix.deviceclient.help.core.helpers.apn;

/**
 * The access point name (APN) the device currently uses, as read from the telephony carriers
 * table: its display name and the APN itself. Either stays null when it could not be read.
 */
public class Apn {

	private String name;
	/**
	 * The access point value itself. It may differ from the display name and may be null.
	 */
	private String apn;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApn() {
		return apn;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

}
