package co.calralix.deviceclient.help.core.connectivity;

/**
 * One setting of a network access point (APN) that the user is shown for manual configuration:
 * the setting's key, the label to show and the value to enter.
 */
public class NapEntry {

	private final String name;
	private final String displayName;
	private final String value;

	public NapEntry(String name, String displayName, String value) {
		this.name = name;
		// Values are stored as given and never checked, so either getter may return null.
		this.displayName = displayName;
		this.value = value;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getValue() {
		return value;
	}

}
