package co.calralix.telkom.deviceclient.help.eventtracker.domain.base;

import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerEntityType;

/**
 * Root of every event: the fields each one carries whatever its type. Subclasses must not declare
 * a field with any of these names, because Gson refuses a class whose hierarchy holds two fields
 * of the same name.
 */
public class BackboneEventEntity {

    /**
     * Fixed by the subclass constructor and serialized by enum name with the rest of the fields.
     */
    private EventTrackerEntityType type;
    private String appId;
    /**
     * Left null when stored; the sender sets the session guid that the tracker returned for the
     * previous event.
     */
    private String sessionGuid;
    private String createDate;
    /**
     * The send date, stamped just before sending; null while the event is only stored.
     */
    private String date;

    /**
     * The type is set only here, because there is no setter. It stays the value the subclass
     * passed.
     */
    public BackboneEventEntity(EventTrackerEntityType type) {
        this.type = type;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSessionGuid(String sessionGuid) {
        this.sessionGuid = sessionGuid;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        // Null fields print as "null". A stored event, which has no session guid and no send date
        // yet, shows both that way.
        return "BackboneEventEntity [" +
                "type=" + type +
                ", appId=" + appId +
                ", sessionGuid=" + sessionGuid +
                ", createDate=" + createDate +
                ", date=" + date +
                "]";
    }
}
