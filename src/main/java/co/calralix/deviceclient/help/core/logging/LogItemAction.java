/*
 * Kinds of user interaction that a log item can record.
 */
package co.calralix.deviceclient.help.core.logging;

public enum LogItemAction {	
	Error, Start, Search, Details, Contact, SelectStore, Troubleshoot, SpeedTest, Login
}
