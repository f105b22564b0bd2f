/*
 * A terminal state that adds one line of text to the description and follows no further state.
 */
package co.calralix.deviceclient.help.core.connectivity.impl;

import co.calralix.deviceclient.help.core.connectivity.CheckAction;
import co.calralix.deviceclient.help.core.connectivity.ConnectivityCheckState;
import co.calralix.deviceclient.help.core.connectivity.IConnectivityTroubleshooterActivity;
import co.calralix.deviceclient.help.core.connectivity.ITShooterActionResultConstants;

public class EndState extends BasicState {
    private String text;

    public EndState(ConnectivityCheckState successState, ConnectivityCheckState failureState,
                    CheckAction checkAction, ITShooterActionResultConstants actionResultConstants, String text) {
        super(successState, failureState, checkAction, actionResultConstants);
        this.text = text;
    }

    @Override
    public void doCheck(IConnectivityTroubleshooterActivity activity) {
        // The check action and next states given to the constructor are ignored here. A
        // description "A" with text "B" becomes "A\nB", so each text starts on a new line.
        activity.getModelView().setDescribe(activity.getModelView().getDescribe() + "\n" + text);
    }
}
