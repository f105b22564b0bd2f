/*
 * Base for actions shown on the troubleshooter activity; every subclass shares one static reason,
 * which TShooterController reads when logging.
 */
package co.calralix.deviceclient.help.core.connectivity;

public abstract class ChooseAction {

	abstract public void show(IConnectivityTroubleshooterActivity activity);

	/**
	 * Null until first set; the latest value wins everywhere.
	 */
	private static ChooseStatesReason chooseStatesReason;

	public static ChooseStatesReason getChooseStatesReason() {
		return chooseStatesReason;
	}

	public static void setChooseStatesReason(ChooseStatesReason chooseStatesReason) {
		ChooseAction.chooseStatesReason = chooseStatesReason;
	}

}
