/*
 * Lists the services that AbstractDeviceClientContext.getApplicationService can be asked for,
 * though only four of them have a case there.
 */
package co.calralix.deviceclient.help.core.context;

public enum DeviceClientServices {
    REMOTE_SERVICE_MANAGER,
    REMOTE_SERVICE_MANAGER_RS,
    DIALOG_MANAGER,
    TASK_MANAGER,
    USER_INTERACTION_LOG,
    TROUBLESHOOTER_LOG,
    EXCEPTION_LOG
}
