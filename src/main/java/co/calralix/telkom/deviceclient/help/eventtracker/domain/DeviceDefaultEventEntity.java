/*
 * Carries the identity of the device, its software and its network, with no subscriber id, set
 * field by field and turned into JSON with Gson and back; the type given to the base constructor
 * marks it as DEVICE_DEFAULT. The private fields have no getters, so the values leave only through
 * serialize and toString.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.domain;

import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerEntityType;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.BackboneEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.IJsonSerializable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Device default event: the device, software and telephony identity only, with no subscriber id.
 * Extends BackboneEventEntity directly, so osVersion and networkName are declared here.
 */
public class DeviceDefaultEventEntity extends BackboneEventEntity implements IJsonSerializable<DeviceDefaultEventEntity> {

    /**
     * Manufacturer and brand are separate keys here, while the backfill event has only
     * deviceBrand.
     */
    private String deviceManufacturer;
    private String deviceBrand;
    private String deviceName;
    private String IMEI;
    private String osName;
    private String osVersion;
    private String IMSI;
    private String MCC;
    private String MNC;
    private String networkName;

    public DeviceDefaultEventEntity() {
        super(EventTrackerEntityType.DEVICE_DEFAULT);
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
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

    @Override
    public DeviceDefaultEventEntity deserialize(String serializedString) throws JsonSyntaxException {
        // Builds a new object through the no-argument constructor, so the type is set even when
        // the text lacks it; keys with no matching field are ignored and missing ones stay null.
        return new Gson().fromJson(serializedString, DeviceDefaultEventEntity.class);
    }

    @Override
    public String serialize() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        // Lists each field in declaration order after the superclass text; a new field has to be
        // added here as well, since this text is built apart from the Gson output.
        return "DeviceDefaultEventEntity [" +
                "super=" + super.toString() +
                ", deviceManufacturer=" + deviceManufacturer +
                ", deviceBrand=" + deviceBrand +
                ", deviceName=" + deviceName +
                ", IMEI=" + IMEI +
                ", osName=" + osName +
                ", osVersion=" + osVersion +
                ", IMSI=" + IMSI +
                ", MCC=" + MCC +
                ", MNC=" + MNC +
                ", networkName=" + networkName +
                "]";
    }
}
