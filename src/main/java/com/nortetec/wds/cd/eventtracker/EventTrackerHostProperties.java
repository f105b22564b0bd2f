package com.nortetec.wds.cd.eventtracker;

/**
 * Where and as whom events are posted, read by Gson from the connector's decoded answer
 * {"host": ..., "login": ..., "password": ...}. The host is the full address each event is posted
 * to, not only a host name. No toString is given, so the credentials are not written to logs.
 */
public class EventTrackerHostProperties {

	/**
	 * There are no setters. Gson fills these by reflection from the keys of the same names.
	 */
	private String host;
	private String login;
	private String password;

	public String getHost() {
		return host;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

}
