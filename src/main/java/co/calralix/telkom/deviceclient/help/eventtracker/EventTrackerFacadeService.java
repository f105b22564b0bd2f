/*
 * An IntentService that stores one tracked event per intent. It reads an event type name and a
 * data string from the extras, turns them into a DB entity through EventTrackerEntityDto and adds
 * that entity through the DAO. When the service is destroyed after its queued intents are handled,
 * it asks EventTrackerDataHelperController to start sending the stored entities, so saving always
 * comes before the upload is triggered.
 */
package co.calralix.telkom.deviceclient.help.eventtracker;

import android.app.IntentService;
import android.content.Intent;

import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.telkom.deviceclient.help.eventtracker.controller.EventTrackerDataHelperController;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.EventTrackerDao;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.IEventTrackerDao;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerDbEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerEntityType;
import co.calralix.telkom.deviceclient.help.eventtracker.dto.EventTrackerEntityDto;

public class EventTrackerFacadeService extends IntentService {

	private static final String TAG = EventTrackerFacadeService.class.getSimpleName();

	public static final String KEY_TYPE = "event_type";

	public static final String KEY_DATA = "event_data";

	private IEventTrackerDao dao;

	public EventTrackerFacadeService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The type extra must match a constant name exactly; valueOf throws for an unknown name or
		// a missing extra.
		EventTrackerEntityType type = EventTrackerEntityType.valueOf(intent
				.getStringExtra(KEY_TYPE));
		String data = intent.getStringExtra(KEY_DATA);
		EventTrackerDbEntity dbEntity = EventTrackerEntityDto
				.prepareDbEntity(type, data);
		LogHelper.writeLogI(TAG, "onHandleIntent data:" + dbEntity);
		dao.addEvent(dbEntity);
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
		
		// This runs after the DAO is cleared and the service is torn down, and it starts the
		// upload of everything stored so far.
		new EventTrackerDataHelperController(this).startSendingStoredEntities(this);
	}

}
