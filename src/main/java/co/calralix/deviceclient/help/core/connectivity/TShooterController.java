package co.calralix.deviceclient.help.core.connectivity;

import co.calralix.deviceclient.help.core.logging.troubleshooting.TroubleshootLogger;

public class TShooterController {

	/**
	 * Volatile makes the double-checked locking in getInstance() publish a fully built instance to
	 * other threads.
	 */
	private volatile static TShooterController instance = null;
	
	private TShooterController() {
		
	}
	
	public static TShooterController getInstance(){
		
		// The first check skips the lock once the instance exists; the second, inside the lock,
		// stops two threads that both saw null from each creating one.
		if(instance == null){
			synchronized (TShooterController.class) {
				if(instance == null){
					instance = new TShooterController();
				}
			}
		}
		
		return instance;
		
	}

	/**
	 * Logs the current troubleshooter reason together with the user's action.
	 * @param userAction action chosen by the user
	 */
	public void logTroubleshootData(String userAction) {
	    	
        // Logs whatever reason was set last through ChooseAction, which may be null if none was
        // set.
        TroubleshootLogger.log(ChooseAction.getChooseStatesReason(), userAction, null);
	
	}

}
