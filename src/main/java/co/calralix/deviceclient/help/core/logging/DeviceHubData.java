/*
 * Holds the hub identifiers and problem classification that go with one interaction log entry;
 * LogHelper builds one per troubleshoot session and passes it into createLogItem.
 */
package co.calralix.deviceclient.help.core.logging;

public class DeviceHubData {
	private String brandHubId;
	private String deviceHubId;
	private String networkHubId;
	private String problemType;
	private String problemSubType;
	private String kbArticleId;	
	
	/**
	 * Every field is set only here and has no setter, so values stay exactly as passed, nulls
	 * included; argument order must match the parameter list, since all six are Strings.
	 */
	public DeviceHubData(String brandHubId, String deviceHubId, String networkHubId, 			
			 String problemType, String problemSubType, String kbArticleId) {
		super();
		this.brandHubId = brandHubId;
		this.deviceHubId = deviceHubId;
		this.networkHubId = networkHubId;
		this.problemType = problemType;
		this.problemSubType = problemSubType;
		this.kbArticleId = kbArticleId;
	}
	
	public String getBrandHubId() {
		return brandHubId;
	}

	public String getDeviceHubId() {
		return deviceHubId;
	}

	public String getKbArticleId() {
		return kbArticleId;
	}

	public String getNetworkHubId() {
		return networkHubId;
	}

	public String getProblemSubType() {
		return problemSubType;
	}

	public String getProblemType() {
		return problemType;
	}	
}
