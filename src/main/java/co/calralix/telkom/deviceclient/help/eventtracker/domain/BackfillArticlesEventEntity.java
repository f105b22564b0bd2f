/*
 * Collects a backfill count and the device and network identity through setters, then turns them
 * into JSON with Gson for storing and sending, and back again. The fields are private and have no
 * getters, so serialize, deserialize and toString are the only ways their values are read.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.domain;

import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerEntityType;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.BackboneEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.IJsonSerializable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Backfill event: how many help topics the backend reported for this device, with the device
 * identity. Stored and sent as the HELPTOPICSBACKFILL type. Extends BackboneEventEntity directly,
 * so subscriberGuid, osVersion and networkName are declared here.
 */
public class BackfillArticlesEventEntity extends BackboneEventEntity implements IJsonSerializable<BackfillArticlesEventEntity> {

    /**
     * May be null: this event is sent whether or not a CSR id is stored.
     */
    private String subscriberGuid;
    /**
     * Gson takes the Java field names as JSON keys, so renaming IMEI, IMSI, MCC or MNC changes the
     * keys of new events and leaves that value empty when older stored JSON is read.
     */
    private String IMEI;
    /**
     * Filled from Build.MANUFACTURER, not Build.BRAND as the other device events are.
     */
    private String deviceBrand;
    private String deviceName;
    private String osName;
    private String osVersion;
    private String IMSI;
    private String MCC;
    private String MNC;
    private String networkName;
    /**
     * A primitive, so it is always written, as 0 when never set, and reads back as 0 when the key
     * is missing; null string fields are left out of the JSON instead.
     */
    private int backfillCount;

    public BackfillArticlesEventEntity() {
        super(EventTrackerEntityType.HELPTOPICSBACKFILL);
    }

    public void setSubscriberGuid(String subscriberGuid) {
        this.subscriberGuid = subscriberGuid;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    public void setMCC(String MCC) {
        this.MCC = MCC;
    }

    public void setMNC(String MNC) {
        this.MNC = MNC;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setBackfillCount(int backfillCount) {
        this.backfillCount = backfillCount;
    }

    @Override
    public BackfillArticlesEventEntity deserialize(String serializedString) throws JsonSyntaxException {
        return new Gson().fromJson(serializedString, BackfillArticlesEventEntity.class);
    }

    @Override
    public String serialize() {
        // Gson also writes the fields of the superclasses, so if one of them declares a field with
        // the same name as one here, Gson refuses the class.
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "BackfillArticlesEventEntity [" +
                "super=" + super.toString() +
                ", subscriberGuid=" + subscriberGuid +
                ", IMEI=" + IMEI +
                ", deviceBrand=" + deviceBrand +
                ", deviceName=" + deviceName +
                ", osName=" + osName +
                ", osVersion=" + osVersion +
                ", IMSI=" + IMSI +
                ", MCC=" + MCC +
                ", MNC=" + MNC +
                ", networkName=" + networkName +
                ", backfillCount=" + backfillCount +
                "]";
    }
}
