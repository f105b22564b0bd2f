/*
 * Ends a troubleshooting path by adding its text to the description and then showing a choice to
 * the user.
 */
package co.calralix.deviceclient.help.core.connectivity.impl;

import co.calralix.deviceclient.help.core.connectivity.CheckAction;
import co.calralix.deviceclient.help.core.connectivity.ChooseAction;
import co.calralix.deviceclient.help.core.connectivity.ConnectivityCheckState;
import co.calralix.deviceclient.help.core.connectivity.IConnectivityTroubleshooterActivity;
import co.calralix.deviceclient.help.core.connectivity.ITShooterActionResultConstants;

public class ChooseState extends EndState {

    protected ChooseAction chooseAction;

    public ChooseState(ConnectivityCheckState successState, ConnectivityCheckState failureState,
                       CheckAction checkAction, ITShooterActionResultConstants actionResultConstants, String text, ChooseAction chooseAction) {
        super(successState, failureState, checkAction, actionResultConstants, text);
        this.chooseAction = chooseAction;
    }

    @Override
    public void doCheck(IConnectivityTroubleshooterActivity activity) {
        // The inherited EndState step appends the text first, so the description is updated before
        // the choice appears. Neither the success state nor the failure state is followed.
        super.doCheck(activity);
        chooseAction.show(activity);
    }

}
