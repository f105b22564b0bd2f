/*
 * Adds the device, network, battery, subscriber and location fields shared by event types such as
 * CrashLogEventEntity on top of BackboneEventEntity, which receives the event type. Values are set
 * through plain setters before the subclass serializes itself with Gson, which includes these
 * inherited fields in its JSON.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.domain.base;

import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerEntityType;

public class BaseEventEntity extends BackboneEventEntity {

    private String connectionType;
    private String networkName;
    private String deviceHubId;
    private String osVersion;
    /**
     * A primitive, so an unset level, or one missing from stored JSON, reads as 0 rather than
     * null.
     */
    private int batteryLevel;
    private String subscriberGuid;
    /**
     * Stored as text; EventTrackerEntityDto.setLocation fills latitude and longitude with
     * String.valueOf of the location's doubles, so -26.2 becomes "-26.2".
     */
    private String latitude;
    private String longitude;

    /**
     * The type is passed up unchanged; subclasses fix it, for example CrashLogEventEntity passes
     * CRASH_LOG.
     */
    public BaseEventEntity(EventTrackerEntityType type) {
        super(type);
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getDeviceHubId() {
        return deviceHubId;
    }

    public void setDeviceHubId(String deviceHubId) {
        this.deviceHubId = deviceHubId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getSubscriberGuid() {
        return subscriberGuid;
    }

    public void setSubscriberGuid(String subscriberGuid) {
        this.subscriberGuid = subscriberGuid;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // Puts the parent's own string form ahead of these fields.
        return "BaseEventEntity [" +
                "super=" + super.toString() +
                ", connectionType=" + connectionType +
                ", networkName=" + networkName +
                ", deviceHubId=" + deviceHubId +
                ", osVersion=" + osVersion +
                ", batteryLevel=" + batteryLevel +
                ", subscriberGuid=" + subscriberGuid +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                "]";
    }
}
