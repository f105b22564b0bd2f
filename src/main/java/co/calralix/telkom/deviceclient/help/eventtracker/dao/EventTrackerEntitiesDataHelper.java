/*
 * Moves stored events out of the pending-location state. Each public method loads all
 * pending-location events through the DAO, decides for each whether to attach a location, mark it
 * ready to send, or leave it pending, and writes each change back with updateEvent. A location
 * counts as suitable when its fix time is within 10 minutes of the event timestamp. An event
 * counts as expired when it is more than 10 minutes older than the device clock. The four entry
 * points differ only in which of these tests they apply.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.dao;

import android.location.Location;

import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerDbEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerEntityState;
import co.calralix.telkom.deviceclient.help.eventtracker.dto.EventTrackerEntityDto;

import java.util.List;

public class EventTrackerEntitiesDataHelper {

    private static final String TAG = EventTrackerEntitiesDataHelper.class.getSimpleName();

    private final IEventTrackerDao dao;

    public EventTrackerEntitiesDataHelper(IEventTrackerDao dao) {
        this.dao = dao;
    }

    /**
     * Every pending event becomes ready to send without a location, whatever its age.
     */
    public void forceUpdateLocationAndStateOfEntitiesPendingLocationWithNoLocationInfo() {
        List<EventTrackerDbEntity> pending = dao.getAllPendingLocation();
        for (EventTrackerDbEntity dbEntity : pending) {
            dbEntity = changeStateToReadyToSend(dbEntity);
            dao.updateEvent(dbEntity.getId(), dbEntity);
            LogHelper.writeLogD(TAG, "forceUpdateLocationAndStateOfEntitiesPendingLocationWithNoLocationInfo newDbEntity" + dbEntity);
        }
    }

    /**
     * With a location, every pending event leaves the pending state: it either gets the location
     * when the times are close enough, or is released without it.
     */
    public void updateLocationAndStateOfEntitiesPendingLocationWithActualLocation(Location location) {
        LogHelper.writeLogD(TAG, "updateLocationAndStateOfEntitiesPendingLocationWithActualLocation location:" + location);

        if (location == null) {
            throw new IllegalArgumentException("location == null");
        }

        List<EventTrackerDbEntity> pending = dao.getAllPendingLocation();
        for (EventTrackerDbEntity dbEntity : pending) {
            if (isSuitable(location, dbEntity)) {
                dbEntity = updateDbEntityWithLocation(dbEntity, location);
                dao.updateEvent(dbEntity.getId(), dbEntity);
            } else {
                dbEntity = changeStateToReadyToSend(dbEntity);
                dao.updateEvent(dbEntity.getId(), dbEntity);
            }
            LogHelper.writeLogD(TAG, "updateLocationAndStateOfEntitiesPendingLocationWithActualLocation newDbEntity" + dbEntity);
        }
    }

    /**
     * Only expired events are released; the rest stay pending. For example, an event stamped
     * 1,000,000 checked at 1,700,000 is 700,000 ms old, more than 600,000, so it is released.
     */
    public void updateLocationAndStateOfEntitiesPendingLocationWithNoLocationInfo() {
        LogHelper.writeLogD(TAG, "updateLocationAndStateOfEntitiesPendingLocationWithNoLocationInfo");
        List<EventTrackerDbEntity> pending = dao.getAllPendingLocation();
        long current = System.currentTimeMillis();
        for (EventTrackerDbEntity dbEntity : pending) {
            if (isExpired(dbEntity, current)) {
                dbEntity = changeStateToReadyToSend(dbEntity);
                dao.updateEvent(dbEntity.getId(), dbEntity);
            }
            LogHelper.writeLogD(TAG, "updateLocationAndStateOfEntitiesPendingLocationWithNoLocationInfo update post:" + dbEntity);
        }
    }

    /**
     * Returns how many events stay pending. For example, an event stamped 0 with a fix at 700,000
     * is not suitable, since the difference exceeds 600,000; if it is checked at 500,000 it is not
     * expired either, so it is counted.
     */
    public int updateLocationAndStateOfEntitiesPendingLocationWithPassiveLocation(Location location) {
        LogHelper.writeLogD(TAG, "updateLocationAndStateOfEntitiesPendingLocationWithPassiveLocation location:" + location);

        if (location == null) {
            throw new IllegalArgumentException("location == null");
        }

        int leftToPendingState = 0;
        List<EventTrackerDbEntity> pending = dao.getAllPendingLocation();
        // The clock is read once, so every event in this pass is judged against the same instant.
        long current = System.currentTimeMillis();
        for (EventTrackerDbEntity dbEntity : pending) {

            if (isSuitable(location, dbEntity)) {
                dbEntity = updateDbEntityWithLocation(dbEntity, location);
                dao.updateEvent(dbEntity.getId(), dbEntity);
                continue;
            }

            if (isExpired(dbEntity, current)) {
                dbEntity = changeStateToReadyToSend(dbEntity);
                dao.updateEvent(dbEntity.getId(), dbEntity);
                continue;
            }

            leftToPendingState++;
        }
        return leftToPendingState;
    }

    private static EventTrackerDbEntity changeStateToReadyToSend(EventTrackerDbEntity entity) {
        entity.setState(EventTrackerEntityState.READY_TO_SEND);
        return entity;
    }

    // 600000 ms = 10 minutes
    private static boolean isExpired(EventTrackerDbEntity dbEntity, long currentTime) {
        // The test is strictly greater, so an event exactly 600,000 ms old is not yet expired.
        return currentTime - dbEntity.getTimestamp() > 600000L;
    }

    private static boolean isSuitable(Location location, EventTrackerDbEntity dbEntity) {
        // The absolute difference lets the fix come before or after the event, and the bound is
        // inclusive: an event at 1,000,000 with a fix at 400,000 differs by exactly 600,000 and is
        // suitable.
        return Math.abs(dbEntity.getTimestamp() - location.getTime()) <= 600000L;
    }

    private static EventTrackerDbEntity updateDbEntityWithLocation(EventTrackerDbEntity dbEntity, Location location) {
        // Marks whichever entity setLocation returns as ready to send, so the location and the new
        // state are written in one update.
        return changeStateToReadyToSend(EventTrackerEntityDto.setLocation(dbEntity, location));
    }
}
