/*
 * Gathers a snapshot of the device, its software, its telephony identity and its network state,
 * including the connection setup and the list of APN settings, and turns it into JSON with Gson
 * for storage and sending, and back. Setters fill it one field at a time. Every field is a
 * reference type, so any field left unset is simply missing from the JSON, because Gson skips
 * nulls by default.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.domain;

import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerEntityType;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.BackboneEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.IJsonSerializable;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.InvocationMethod;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.particle.ApnSettingParticle;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.particle.ConnectionConfigurationParticle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * Device status event: device spec, software, telephony and network state with the current APN
 * settings. Extends BackboneEventEntity directly, so the fields it shares with BaseEventEntity
 * (subscriberGuid, osVersion, networkName) are declared here.
 */
public class DeviceStatusEventEntity extends BackboneEventEntity implements IJsonSerializable<DeviceStatusEventEntity> {

    private String subscriberGuid;
    /**
     * Gson writes the constant's name unless the enum maps it otherwise; reading a name that
     * InvocationMethod does not have gives null rather than an error.
     */
    private InvocationMethod invocationMethod;

    // device spec
    private String deviceManufacturer;
    private String deviceBrand;
    private String deviceName;
    private String IMEI;

    // device software
    private String osName;
    private String osVersion;

    // telephony info
    private String IMSI;
    private String MCC;
    private String MNC;
    private String networkName;

    // network state
    private String signalStrength;
    /**
     * "TRUE", "FALSE" or null, like the flags of ConnectionConfigurationParticle.
     */
    private String isRoaming;
    private String dataBearer;
    /**
     * Written as a nested JSON object holding the particle's own fields, and read back the same
     * way.
     */
    private ConnectionConfigurationParticle connectionConfiguration;

    /**
     * Null when the APN settings could not be read or there is no current APN.
     */
    private List<ApnSettingParticle> apnSettings;

    public DeviceStatusEventEntity() {
        super(EventTrackerEntityType.DEVICE_STATUS);
    }

    public void setSubscriberGuid(String subscriberGuid) {
        this.subscriberGuid = subscriberGuid;
    }

    public void setInvocationMethod(InvocationMethod invocationMethod) {
        this.invocationMethod = invocationMethod;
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

    public void setSignalStrength(String signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setIsRoaming(String isRoaming) {
        this.isRoaming = isRoaming;
    }

    public void setDataBearer(String dataBearer) {
        this.dataBearer = dataBearer;
    }

    public void setConnectionConfiguration(ConnectionConfigurationParticle connectionConfiguration) {
        this.connectionConfiguration = connectionConfiguration;
    }

    /**
     * Keeps the caller's list itself, not a copy, so changes made to it before serialize show up
     * in the JSON.
     */
    public void setApnSettings(List<ApnSettingParticle> apnSettings) {
        this.apnSettings = apnSettings;
    }

    @Override
    public DeviceStatusEventEntity deserialize(String serializedString) throws JsonSyntaxException {
        // The APN list is rebuilt from the field's generic type, so its entries come back as
        // ApnSettingParticle objects; an empty JSON array gives an empty list, and a missing key
        // leaves null.
        return new Gson().fromJson(serializedString, DeviceStatusEventEntity.class);
    }

    @Override
    public String serialize() {
        // Runs reflection over this class and its superclasses on each call, with a new Gson every
        // time; the result holds the BackboneEventEntity fields next to these.
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        // Shows the same fields as the JSON but in Java notation; the list and the particle show
        // their own toString.
        return "DeviceStatusEventEntity [" +
                "super=" + super.toString() +
                ", subscriberGuid=" + subscriberGuid +
                ", invocationMethod=" + invocationMethod +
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
                ", signalStrength=" + signalStrength +
                ", isRoaming=" + isRoaming +
                ", dataBearer=" + dataBearer +
                ", connectionConfiguration=" + connectionConfiguration +
                ", apnSettings=" + apnSettings +
                "]";
    }
}
