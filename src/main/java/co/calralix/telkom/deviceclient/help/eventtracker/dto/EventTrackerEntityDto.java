/*
 * Converts between stored event rows (EventTrackerDbEntity, holding a type, a JSON data string, a
 * timestamp and a state) and typed event objects. prepareDbEntity builds a row from
 * already-serialized JSON. prepareEventEntity later picks the matching class by the row's type and
 * deserializes the data. setLocation rewrites the JSON of rows that carry coordinates, and
 * prepareEventEntityForSending stamps the send date. The stored type and the class that produced
 * the JSON must agree, because the type alone decides which class reads the data back.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.dto;

import android.location.Location;

import co.calralix.telkom.deviceclient.help.eventtracker.controller.EventTrackerDataHelperController;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerDbEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerEntityState;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerEntityType;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.BackfillArticlesEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.CrashLogEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.DeviceContextEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.DeviceDefaultEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.DeviceStatusEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.SpeedTestEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.BackboneEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.BaseEventEntity;

import java.util.Date;

public class EventTrackerEntityDto {

    /**
     * Stamps the current time in epoch milliseconds and marks the row READY_TO_SEND (0); the data
     * is stored as given, without checking that it parses as the named type.
     */
    public static EventTrackerDbEntity prepareDbEntity(EventTrackerEntityType type, String data) {
        EventTrackerDbEntity entity = new EventTrackerDbEntity();
        entity.setData(data);
        entity.setTimestamp(new Date().getTime());
        entity.setType(type);
        entity.setState(EventTrackerEntityState.READY_TO_SEND);
        return entity;
    }

    /**
     * A null type fails with NullPointerException at the switch; data that is not valid JSON for
     * the chosen class throws JsonSyntaxException from Gson.
     */
    public static BackboneEventEntity prepareEventEntity(EventTrackerDbEntity dbEntity) {
        switch (dbEntity.getType()) {
            case CRASH_LOG:
                return prepareCrashLogEventEntity(dbEntity);
            case SPEED_TEST:
                return prepareSpeedTestEventEntity(dbEntity);
            case DEVICE_STATUS:
                return prepareDeviceStatusEventEntity(dbEntity);
            case DEVICE_DEFAULT:
                return prepareDeviceDefaultEventEntity(dbEntity);
            case HELPTOPICSBACKFILL:
                return prepareBackfillArticlesEventEntity(dbEntity);
            case DEVICE_CONTEXT:
                return prepareDeviceContextEventEntity(dbEntity);
            default:
                // Reached only if a type constant is added without a case here.
                throw new IllegalArgumentException("type of dbEntity.getType() is not recognised. Unknown type:" + dbEntity.getType());
        }
    }

    /**
     * Only crash-log and speed-test rows carry coordinates: each is deserialized, given the
     * location, reserialized and written back into the same row, which is returned. Other types
     * come back unchanged, and the row's state is not altered here.
     */
    public static EventTrackerDbEntity setLocation(EventTrackerDbEntity dbEntity, Location location) {
        switch (dbEntity.getType()) {
            case CRASH_LOG:
                CrashLogEventEntity crashLogEventEntity =  prepareCrashLogEventEntity(dbEntity);
                setLocation(crashLogEventEntity, location);
                dbEntity.setData(crashLogEventEntity.serialize());
                break;
            case SPEED_TEST:
                SpeedTestEventEntity speedTestEventEntity = prepareSpeedTestEventEntity(dbEntity);
                setLocation(speedTestEventEntity, location);
                dbEntity.setData(speedTestEventEntity.serialize());
                break;
        }
        return dbEntity;
    }

    public static BackboneEventEntity prepareEventEntityForSending(BackboneEventEntity eventEntity) {
        // Mutates and returns the same object; the date reflects sending time, not the row's
        // stored timestamp.
        eventEntity.setDate(EventTrackerDataHelperController.getCurrentFormattedTimeETv3Supported());
        return eventEntity;
    }

    private static CrashLogEventEntity prepareCrashLogEventEntity(EventTrackerDbEntity dbEntity) {
        return new CrashLogEventEntity().deserialize(dbEntity.getData());
    }

    private static SpeedTestEventEntity prepareSpeedTestEventEntity(EventTrackerDbEntity dbEntity) {
        return new SpeedTestEventEntity().deserialize(dbEntity.getData());
    }

    private static DeviceStatusEventEntity prepareDeviceStatusEventEntity(EventTrackerDbEntity dbEntity) {
        return new DeviceStatusEventEntity().deserialize(dbEntity.getData());
    }

    private static DeviceDefaultEventEntity prepareDeviceDefaultEventEntity(EventTrackerDbEntity dbEntity) {
        return new DeviceDefaultEventEntity().deserialize(dbEntity.getData());
    }

    private static BackfillArticlesEventEntity prepareBackfillArticlesEventEntity(EventTrackerDbEntity dbEntity) {
        return new BackfillArticlesEventEntity().deserialize(dbEntity.getData());
    }

    private static DeviceContextEventEntity prepareDeviceContextEventEntity(EventTrackerDbEntity dbEntity) {
        return new DeviceContextEventEntity().deserialize(dbEntity.getData());
    }

    /**
     * A null location throws NullPointerException here.
     */
    private static void setLocation(BaseEventEntity eventEntity, Location location) {
        eventEntity.setLatitude(String.valueOf(location.getLatitude()));
        eventEntity.setLongitude(String.valueOf(location.getLongitude()));
    }
}
