/*
 * An IntentService that uploads stored event records to a remote tracker and then deletes the ones
 * that were accepted. A run first checks for a connected network and loads the ready-to-send
 * records from the DAO. It then fetches the connection properties through the remote service
 * manager, decodes them and parses them from JSON. Records are posted one by one, in list order,
 * through EventTrackerClient. Each post carries the session id returned by the last successful
 * post, which chains the records into one session. Deletion happens only after the loop, and only
 * for records whose post returned without an exception.
 */
package co.calralix.telkom.deviceclient.help.eventtracker;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import co.calralix.deviceclient.help.core.context.AbstractDeviceClientContext;
import co.calralix.deviceclient.help.core.context.DeviceClientServices;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.deviceclient.help.core.remoting.RemoteServiceManager;
import co.calralix.deviceclient.help.core.remoting.helpers.UrlHelper;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;
import co.calralix.telkom.deviceclient.help.eventtracker.communication.EventTrackerClient;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.EventTrackerDao;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.IEventTrackerDao;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerDbEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.BackboneEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.dto.EventTrackerEntityDto;

import com.nortetec.wds.cd.eventtracker.EventTrackerHostProperties;
import com.nortetec.wds.cd.security.CryptoAlgorithm;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class EventTrackerCommunicationService extends IntentService {

	private static final String TAG = EventTrackerCommunicationService.class
			.getSimpleName();

	public static final String KEY_CALLER_NAME = "KEY_CALLER_NAME";

	/**
	 * Created in onCreate and cleared in onDestroy; onHandleIntent runs between the two on the
	 * service's worker thread.
	 */
	private IEventTrackerDao dao;

	public EventTrackerCommunicationService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The caller name extra is only logged and may be absent, in which case it logs as null.
		LogHelper.writeLogI(
				TAG,
				"onHandleIntent caller:"
						+ intent.getStringExtra(KEY_CALLER_NAME));
		ConnectivityManager cm = (ConnectivityManager) DeviceClientApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnected();
		// With no active connected network the run ends and every record stays in the DB for a
		// later run.
		if (!isConnected) {
			LogHelper.writeLogI(TAG, "onHandleIntent: no connection");
			return;
		}

		List<EventTrackerDbEntity> allEntitiesFromDb = dao.getAllReadyToSend();
		if (allEntitiesFromDb.isEmpty()) {
			LogHelper.writeLogI(TAG, "onHandleIntent DB empty");
			return;
		}
		
		AbstractDeviceClientContext context = 
				DeviceClientApplication.getInstance().getDeviceClientContext();
		
		RemoteServiceManager remoteServiceManager = (RemoteServiceManager) context
				.getApplicationService(DeviceClientServices.REMOTE_SERVICE_MANAGER);
		EventTrackerHostProperties properties;

		// If loading, decoding or parsing the properties throws, the run ends before anything is
		// sent, so all records are kept.
		try {
			properties = new Gson().fromJson(CryptoAlgorithm.decode(remoteServiceManager
					.loadEventTrackerConnectorInfo(UrlHelper.getEventTrackerConnectorUrl())),
					EventTrackerHostProperties.class);
			// only the host is logged, the properties also carry the credentials
			LogHelper.writeLogI(TAG, "onHandleIntent "
					+ (properties != null ? properties.getHost() : null));
		} catch (Exception e) {
			LogHelper.writeLogE(TAG, e.getMessage(), e);
			return;
		}

		// If properties is null, the first check throws here and this outer catch logs it.
		try {
			// Host, login and password must all be non-empty; if any is missing the run ends
			// quietly and keeps every record.
			if (TextUtils.isEmpty(properties.getHost())
					|| TextUtils.isEmpty(properties.getLogin())
					|| TextUtils.isEmpty(properties.getPassword())) {
				return;
			}

			EventTrackerClient etClient = new EventTrackerClient(properties);

			List<Long> idsForRemoving = new ArrayList<Long>();
			// Starts as null, so the first post has no session id. For records A, B and C, A goes
			// with null and returns s1, then B goes with s1 and returns s2, and so on. A failed
			// post leaves the value unchanged for the next record.
			String previousSessionId = null;
			LogHelper.writeLogI(TAG, "onHandleIntent: sending all entities to Event Tracker");
			for (EventTrackerDbEntity dbEntity : allEntitiesFromDb) {
				BackboneEventEntity eventEntity = EventTrackerEntityDto
						.prepareEventEntity(dbEntity);
				LogHelper.writeLogI(TAG, "onHandleIntent data before sending:"
						+ eventEntity);
				// A record that cannot be turned into an event entity is skipped, and its id is
				// never queued for removal.
				if (eventEntity != null) {
					eventEntity.setSessionGuid(previousSessionId);
					try {
						previousSessionId = etClient
								.log(EventTrackerEntityDto
										.prepareEventEntityForSending(eventEntity));
						// The id is added only after log returns, so a record whose post throws
						// stays in the DB for a retry.
						idsForRemoving.add(dbEntity.getId());
					} catch (Exception e) {
						LogHelper.writeLogE(TAG, e.getMessage(), e);
					}
				}
				LogHelper.writeLogI(TAG, "onHandleIntent data after sending:"
						+ eventEntity);
			}

			// Removal waits until every post is done. If an exception escapes the loop, the outer
			// catch is reached and no ids are removed, including those already sent.
			for (long id : idsForRemoving) {
				LogHelper.writeLogI(TAG,
						"onHandleIntent data for removing: id = " + id);
				dao.removeEvent(id);
			}
		} catch (Exception e) {
			LogHelper.writeLogE(TAG, e.getMessage(), e);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		dao = new EventTrackerDao(this);
	}

	@Override
	public void onDestroy() {
		dao = null;
		super.onDestroy();
	}

}
