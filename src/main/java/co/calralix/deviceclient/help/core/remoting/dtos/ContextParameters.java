/*
 * Immutable bundle of the network, problem type, problem subtype and locale strings that an Item
 * carries. All four are fixed in the constructor, and there are no setters.
 */
package co.calralix.deviceclient.help.core.remoting.dtos;

public class ContextParameters {
	private String networkId;
	private String problemTypeId;
	private String problemSubtypeId;
	
	private String locale;

	public ContextParameters(String networkId, String problemTypeId,
			String problemSubtypeId, String locale) {
		this.networkId = networkId;
		this.problemTypeId = problemTypeId;
		this.problemSubtypeId = problemSubtypeId;
		this.locale = locale;
	}

	public String getLocale() {
		return locale;
	}

	public String getNetworkId() {
		return networkId;
	}

	public String getProblemSubTypeId() {
		return problemSubtypeId;
	}

	public String getProblemTypeId() {
		return problemTypeId;
	}
}
