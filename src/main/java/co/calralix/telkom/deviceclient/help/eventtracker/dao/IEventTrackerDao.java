/*
 * Contract for the event store: add events, list all of them or only those in a given state, and
 * remove or update one event by its row id.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.dao;

import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerDbEntity;

import java.util.List;

public interface IEventTrackerDao {

    void addEvent(EventTrackerDbEntity dbEntity);

    List<EventTrackerDbEntity> getAllEvents();

    List<EventTrackerDbEntity> getAllReadyToSend();

    List<EventTrackerDbEntity> getAllPendingLocation();

    int removeEvent(long id);

    void updateEvent(long id, EventTrackerDbEntity dbEntity);

}
