/*
 * Records one speed test, its download and upload figures and how it was started, on top of the
 * shared base event fields, and turns it into JSON with Gson and back.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.domain;

import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerEntityType;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.BaseEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.IJsonSerializable;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.InvocationMethod;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Speed test result event; the speeds are kept as the text the test produced, and the base
 * fields (connection, battery, location) come from BaseEventEntity.
 */
public class SpeedTestEventEntity extends BaseEventEntity implements IJsonSerializable<SpeedTestEventEntity> {

    /**
     * Text, not numbers, so the JSON holds strings and keeps whatever unit or format the test
     * wrote.
     */
    private String downloadSpeed;
    private String uploadSpeed;
    /**
     * Serialized by enum name, e.g. "USERINITIATED".
     */
    private InvocationMethod invocationMethod;

    public SpeedTestEventEntity() {
        super(EventTrackerEntityType.SPEED_TEST);
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setUploadSpeed(String uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public void setInvocationMethod(InvocationMethod invocationMethod) {
        this.invocationMethod = invocationMethod;
    }

    @Override
    public SpeedTestEventEntity deserialize(String serializedString) throws JsonSyntaxException {
        // A new instance comes from the no-argument constructor, so the SPEED_TEST type is in
        // place before Gson fills the fields from the text.
        return new Gson().fromJson(serializedString, SpeedTestEventEntity.class);
    }

    @Override
    public String serialize() {
        // Includes the BaseEventEntity fields, since Gson walks the whole class hierarchy.
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "SpeedTestEventEntity [" +
                "super=" + super.toString() +
                ", downloadSpeed=" + downloadSpeed +
                ", uploadSpeed=" + uploadSpeed +
                ", invocationMethod=" + invocationMethod +
                "]";
    }
}
