/*
 * Maps each DeviceClientServices value to a newly built service object and passes every value not
 * handled here to the base class. Nothing is cached: each call builds new objects, so two lookups
 * of the same service return different instances.
 */
package co.calralix.telkom.deviceclient.help.context;

import co.calralix.deviceclient.help.core.context.AbstractDeviceClientContext;
import co.calralix.deviceclient.help.core.context.DeviceClientServices;
import co.calralix.deviceclient.help.core.logging.exceptions.ExceptionSQLiteLogger;
import co.calralix.deviceclient.help.core.logging.interaction.UserInteractionLogger;
import co.calralix.deviceclient.help.core.logging.troubleshooting.TroubleshootSQLiteLogger;
import co.calralix.deviceclient.help.core.remoting.RemoteServiceManager;
import co.calralix.deviceclient.help.core.remoting.http.impl.HttpRemoteServiceClient;
import co.calralix.deviceclient.help.core.remoting.impl.RemoteServiceManagerImpl;
import co.calralix.telkom.deviceclient.help.tasks.impl.TaskManagerImpl;
import co.calralix.telkom.deviceclient.help.view.dialog.DialogManager;
import co.calralix.telkom.deviceclient.help.view.dialog.impl.DialogManagerImpl;

public class DeviceClientContext extends AbstractDeviceClientContext {

	@Override
	public Object getApplicationService(DeviceClientServices service) {
		if (service == null) {
			// A null service gives null instead of reaching the switch.
			return null;
		}
		switch (service) {
		case REMOTE_SERVICE_MANAGER:
			return new RemoteServiceManagerImpl(
					new HttpRemoteServiceClient());
		case DIALOG_MANAGER:
			return new DialogManagerImpl();
		case TASK_MANAGER:
			// Builds a new remote service manager and dialog manager through the cases above. The
			// three loggers come from the base class through the default branch. So one
			// TASK_MANAGER lookup makes five nested lookups.
			return new TaskManagerImpl(
					(RemoteServiceManager) getApplicationService(DeviceClientServices.REMOTE_SERVICE_MANAGER),
					(DialogManager) getApplicationService(DeviceClientServices.DIALOG_MANAGER),
					(UserInteractionLogger) getApplicationService(DeviceClientServices.USER_INTERACTION_LOG),
					(TroubleshootSQLiteLogger) getApplicationService(DeviceClientServices.TROUBLESHOOTER_LOG),
					(ExceptionSQLiteLogger) getApplicationService(DeviceClientServices.EXCEPTION_LOG));
		default:
			return super.getApplicationService(service);
		}
	}

}
