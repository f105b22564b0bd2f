/*
 * Resolves application services by enum value: each REMOTE_SERVICE_MANAGER request builds a new
 * remote service manager over a new HTTP client, while the three log services are created on first
 * request and then cached in fields. Every logger reads its buffer limit and database record limit
 * from string resources through the static DCApplication context, so that context must be set
 * before any logger is first asked for. A null request returns null, and enum values without a
 * case throw ServiceNotFoundException.
 */
package co.calralix.deviceclient.help.core.context;

import co.calralix.deviceclient.help.core.R;
import co.calralix.deviceclient.help.core.exceptions.ServiceNotFoundException;
import co.calralix.deviceclient.help.core.logging.exceptions.ExceptionSQLiteLogger;
import co.calralix.deviceclient.help.core.logging.interaction.LoggingSqlLiteDao;
import co.calralix.deviceclient.help.core.logging.interaction.UserInteractionLogger;
import co.calralix.deviceclient.help.core.logging.troubleshooting.TroubleshootLoggingSqlLiteDao;
import co.calralix.deviceclient.help.core.logging.troubleshooting.TroubleshootSQLiteLogger;
import co.calralix.deviceclient.help.core.remoting.http.impl.HttpRemoteServiceClient;
import co.calralix.deviceclient.help.core.remoting.impl.RemoteServiceManagerImpl;

public abstract class AbstractDeviceClientContext {

    private UserInteractionLogger userInteractionLogger;
    private TroubleshootSQLiteLogger troubleshooterLogger;
    private ExceptionSQLiteLogger exceptionLogger;

    public Object getApplicationService(DeviceClientServices service) {
       
    	// Switching on a null enum would throw NullPointerException, so null is answered before
    	// the switch.
    	if(service == null)
    		return null;

        switch(service) {
            case REMOTE_SERVICE_MANAGER:
                // Nothing is cached for this case, so separate callers never share a manager
                // through this method.
                return new RemoteServiceManagerImpl(new HttpRemoteServiceClient());
                
            case USER_INTERACTION_LOG:	   		
               if(userInteractionLogger == null) {
            	   // Integer.parseInt throws NumberFormatException if the resource is not a
            	   // decimal integer; the field then stays null, so the next request tries again.
            	   int recordsBufferLimit = Integer.parseInt(DCApplication.getContext().getString(R.string.logging_max_buffer_records));
            	   int recordsLimit = Integer.parseInt(DCApplication.getContext().getString(R.string.logging_max_db_records));
            	   userInteractionLogger = new UserInteractionLogger(new LoggingSqlLiteDao(DCApplication.getContext()), new HttpRemoteServiceClient(), recordsBufferLimit, recordsLimit);            	   
               }
              
                return userInteractionLogger;
                
            case TROUBLESHOOTER_LOG:
            	if(troubleshooterLogger == null) {
            		int recordsBufferLimit = Integer.parseInt(DCApplication.getContext().getString(R.string.logging_max_buffer_records));
            		int recordsLimit = Integer.parseInt(DCApplication.getContext().getString(R.string.logging_max_db_records));
                	troubleshooterLogger = new TroubleshootSQLiteLogger(new TroubleshootLoggingSqlLiteDao(DCApplication.getContext()), new HttpRemoteServiceClient(), recordsBufferLimit, recordsLimit);
                }
            	return troubleshooterLogger;
            case EXCEPTION_LOG:
            	if(exceptionLogger == null) {
            		int recordsBufferLimit = Integer.parseInt(DCApplication.getContext().getString(R.string.logging_max_buffer_records));
            		int recordsLimit = Integer.parseInt(DCApplication.getContext().getString(R.string.logging_max_db_records));
            		// The exception logger uses the same DAO class as the interaction logger, but
            		// it gets its own instance.
            		exceptionLogger = new ExceptionSQLiteLogger(new LoggingSqlLiteDao(DCApplication.getContext()), new HttpRemoteServiceClient(), recordsBufferLimit, recordsLimit);
                }
            	return exceptionLogger;
            default:
                // Reached by REMOTE_SERVICE_MANAGER_RS, DIALOG_MANAGER and TASK_MANAGER, which
                // have no case above.
                throw new ServiceNotFoundException(String.format("Application service '%s' is not specified", service.toString()));
        }
    }

}
