package co.calralix.deviceclient.help.core.logging.exceptions;

import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.deviceclient.help.core.exceptions.PersistenceException;
import co.calralix.deviceclient.help.core.logging.LoggingDao;
import co.calralix.deviceclient.help.core.logging.LoggingManager;
import co.calralix.deviceclient.help.core.remoting.http.RemoteServiceClient;

public class ExceptionSQLiteLogger implements LoggingManager<ExceptionLogItem>{

    private LoggingDao loggingDao;

    private RemoteServiceClient remoteServiceClient;

    @SuppressWarnings("unused")
    private int recordsBufferLimit;

    @SuppressWarnings("unused")
    private int recordsMaximumLimit;

    /**
     * Create an {@link ExceptionSQLiteLogger} instance.
     *
     * @param loggingDao the dao for accessing sql lite
     * @param remoteServiceClient the remoting service
     * @param recordsBufferLimit the number of record in DB before sending records to server
     * @param recordsMaximumLimit the maximum number of records to keep in DB
     */
    public ExceptionSQLiteLogger(LoggingDao loggingDao, RemoteServiceClient remoteServiceClient,
                                 int recordsBufferLimit, int recordsMaximumLimit) {
        this.loggingDao = loggingDao;
        this.remoteServiceClient = remoteServiceClient;
        this.recordsBufferLimit = recordsBufferLimit;
        this.recordsMaximumLimit = recordsMaximumLimit;
    }

    @Override
    public synchronized void recordLogItem(ExceptionLogItem logItem) throws PersistenceException {
        // Each call builds a fresh dao from the application context, so the injected loggingDao
        // and remoteServiceClient are not used on this path.
        ExceptionLoggingSqlLiteDao dao = new ExceptionLoggingSqlLiteDao(DCApplication.getContext());
        // Failures to open or insert are printed and swallowed, so callers never see a
        // PersistenceException from here despite the signature.
        try {
            dao.open();
            dao.addLogItem(logItem);

        }catch (PersistenceException ex){
            ex.printStackTrace();

        } finally {
            // Close runs even when open failed, and its own failure is printed rather than thrown
            // so it cannot mask the insert outcome.
            try {
                dao.close();
            }catch (PersistenceException e){
                e.printStackTrace();
            }
        }
    }



}
