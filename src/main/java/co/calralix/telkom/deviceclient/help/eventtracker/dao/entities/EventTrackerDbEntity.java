package co.calralix.telkom.deviceclient.help.eventtracker.dao.entities;

/**
 * One stored event row: the event's JSON in data, its type to pick the class it is read back
 * into, the creation time in epoch milliseconds and the send state (EventTrackerEntityState).
 */
public class EventTrackerDbEntity {

    /**
     * The SQLite row id; 0 until the row has been read back from the database.
     */
    private long id;
    private String data;
    private long timestamp;
    private EventTrackerEntityType type;
    /**
     * An EventTrackerEntityState value stored as an int. Its meaning comes from that type, not
     * from here.
     */
    private int state;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public EventTrackerEntityType getType() {
        return type;
    }

    public void setType(EventTrackerEntityType type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Includes the whole JSON of data, so the text can be long and holds everything the event
        // carries.
        return "EventTrackerDbEntity [" +
                "id=" + id +
                ", data=" + data +
                ", timestamp=" + timestamp +
                ", type=" + type +
                ", state=" + state +
                "]";
    }
}
