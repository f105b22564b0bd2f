/*
 * Declares the remote-loading contract. Each method takes either a URL string or an
 * HttpRequestParams bundle and returns a parsed model, a raw string or a login flag. Callers must
 * handle RemoteException and URISyntaxException on every call, and DataCorruptedException on all
 * but the two login overloads.
 */
package co.calralix.deviceclient.help.core.remoting;

import co.calralix.deviceclient.help.core.exceptions.DataCorruptedException;
import co.calralix.deviceclient.help.core.exceptions.RemoteException;
import co.calralix.deviceclient.help.core.remoting.dtos.ContactUsModel;
import co.calralix.deviceclient.help.core.remoting.dtos.Results;
import co.calralix.deviceclient.help.core.remoting.dtos.mbu.BusinessUnitListModel;
import co.calralix.deviceclient.help.core.remoting.dtos.mbu.BusinessUnitMapModel;
import co.calralix.deviceclient.help.core.remoting.http.HttpRequestParams;

import java.net.URISyntaxException;

public interface RemoteServiceManager {

	public Results loadResults(HttpRequestParams requestParams)
			throws RemoteException, DataCorruptedException, URISyntaxException;
	
	/**
	 * Takes a plain URL rather than request params, as do loadStoreInfo and both login overloads.
	 */
	public BusinessUnitListModel loadFindUs(String url) throws RemoteException, DataCorruptedException, URISyntaxException;

	public BusinessUnitMapModel loadStoreInfo(String url)
		throws RemoteException, DataCorruptedException, URISyntaxException;

	public Results loadDeviceInfoResults(HttpRequestParams requestParams)
			throws RemoteException, DataCorruptedException, URISyntaxException;
	
	/**
	 * The two login overloads differ only by the extra surname argument, and they report the
	 * outcome as a boolean rather than a model.
	 */
	public boolean login(String url, String msisdn)throws RemoteException, URISyntaxException;
	public boolean login(String url, String msisdn, String surname)throws RemoteException, URISyntaxException;
	
	public String loadEventTrackerConnectorInfo(HttpRequestParams params) throws RemoteException, DataCorruptedException, URISyntaxException;

	public String loadDeviceCsrInfoResults(HttpRequestParams requestParams) throws RemoteException, DataCorruptedException, URISyntaxException;

	public ContactUsModel loadContactUs(HttpRequestParams reqParams) throws RemoteException, DataCorruptedException, URISyntaxException;
	
}
