/*
 * Carries the subscriber's recent article list as a DEVICE_CONTEXT event, converted to and from
 * JSON with Gson. It extends BackboneEventEntity directly rather than BaseEventEntity, so it has
 * no network, battery, latitude or longitude fields. EventTrackerEntityDto.setLocation leaves it
 * unchanged.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.domain;

import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerEntityType;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.BackboneEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.IJsonSerializable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;

public class DeviceContextEventEntity extends BackboneEventEntity implements IJsonSerializable<DeviceContextEventEntity> {

    private String[] mostRecentArticles;
    /**
     * Declared here because this class does not inherit BaseEventEntity's subscriberGuid.
     */
    private String subscriberGuid;


    public DeviceContextEventEntity() {
        super(EventTrackerEntityType.DEVICE_CONTEXT);
    }

    public String[] getMostRecentArticles() {
        return mostRecentArticles;
    }

    public void setMostRecentArticles(String[] mostRecentArticles) {
        this.mostRecentArticles = mostRecentArticles;
    }

    @Override
    public DeviceContextEventEntity deserialize(String serializedString) throws JsonSyntaxException {
        return new Gson().fromJson(serializedString, DeviceContextEventEntity.class);
    }

    @Override
    public String serialize() {
        return new Gson().toJson(this);
    }

    public String getSubscriberGuid() {
        return subscriberGuid;
    }

    public void setSubscriberGuid(String subscriberGuid) {
        this.subscriberGuid = subscriberGuid;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the array's elements rather than its identity, and prints null
        // for an unset array.
        return "DeviceContextEventEntity{" +
                "super=" + super.toString() +
                "mostRecentArticles=" + Arrays.toString(mostRecentArticles) +
                ", subscriberGuid='" + subscriberGuid + '\'' +
                '}';
    }
}
