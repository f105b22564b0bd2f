/*
 * One node of a troubleshooting state graph. Its check action decides which of two next states
 * runs, and a failure anywhere further down falls back to an exception state or to a closing
 * message.
 */
package co.calralix.deviceclient.help.core.connectivity.impl;

import co.calralix.deviceclient.help.core.connectivity.CheckAction;
import co.calralix.deviceclient.help.core.connectivity.ConnectivityCheckState;
import co.calralix.deviceclient.help.core.connectivity.IConnectivityTroubleshooterActivity;
import co.calralix.deviceclient.help.core.connectivity.ITShooterActionResultConstants;
import co.calralix.deviceclient.help.core.logging.exceptions.ExceptionLogger;

public class BasicState implements ConnectivityCheckState {

    protected ConnectivityCheckState successState;
    protected ConnectivityCheckState failureState;
    /**
     * Null when the four-argument constructor is used, which sends exceptions to the logging
     * fallback in doCheck.
     */
    protected ConnectivityCheckState exceptionState;
    protected CheckAction checkAction;
    private ITShooterActionResultConstants actionResultConstants;

    public BasicState(ConnectivityCheckState successState, ConnectivityCheckState failureState,
                      CheckAction checkAction, ITShooterActionResultConstants actionResultConstants) {
        this.successState = successState;
        this.failureState = failureState;
        this.checkAction = checkAction;
        this.actionResultConstants = actionResultConstants;
    }

    public BasicState(ConnectivityCheckState successState, ConnectivityCheckState failureState,
                      CheckAction checkAction, ConnectivityCheckState exceptionState, ITShooterActionResultConstants actionResultConstants) {
        this(successState, failureState, checkAction, actionResultConstants);
        this.exceptionState = exceptionState;
    }

    @Override
    public void doCheck(IConnectivityTroubleshooterActivity activity) {
        // The next state's doCheck runs inside this try, so this block also catches exceptions
        // thrown further down the chain, not only those from the check itself.
        try {
            if (checkAction.check(activity)) {
                successState.doCheck(activity);
            } else {
                failureState.doCheck(activity);
            }
        } catch (Exception e) {
            if (exceptionState != null) {
                exceptionState.doCheck(activity);
            } else {
                // With no exception state, the error is logged and a one-off EndState appends the
                // unknown-exception text to the description, which ends the walk.
                ExceptionLogger.log(e, activity.getActivity());
                (new EndState(null, null, null, actionResultConstants,
                        actionResultConstants.getUnknownExceptionTextDesc()))
                        .doCheck(activity);
            }
        }
    }
}
