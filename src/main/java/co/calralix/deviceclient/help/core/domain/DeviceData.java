/*
 * Holds subscriber and handset identifiers together with the OS release string and SDK level. The
 * two constructors differ in where these come from: the first reads Build.VERSION of the running
 * device and takes a brand, while the second takes both version values from the caller and never
 * sets the brand. After construction, only MSISDN and brand can be changed through setters.
 */
package co.calralix.deviceclient.help.core.domain;

import android.os.Build;

/**
 * Data required for device registration that is obtained on system level.
 */
public class DeviceData {
    private String imei;
    private String mnc;
    private String mcc;
    private String imsi;
    private String msisdn;
    private String deviceModel;
    private String manufacturer;
    private String brand;
    /**
     * These two fields are package-private, unlike the rest, so code in the same package can read
     * or write them directly.
     */
    String releaseVersion;
    int SDKVersion;
    

    public DeviceData(String _imei, String _mnc, String _mcc, String _imsi, String _msisdn, String _deviceModel, String _manufacturer, String _brand) {

    	imei = _imei;
        mnc = _mnc;
        mcc = _mcc;
        imsi = _imsi;
        msisdn = _msisdn;
        deviceModel = _deviceModel;
        manufacturer = _manufacturer;
        // Taken from the device that runs this constructor, not from its arguments.
        releaseVersion = Build.VERSION.RELEASE;
        SDKVersion = Build.VERSION.SDK_INT;       
    	brand = _brand;    	
    }
    
    /**
     * Brand is not assigned here, so it stays null until setBrand is called.
     */
    public DeviceData(String _imei, String _mnc, String _mcc, String _imsi, String _msisdn, String _deviceModel, String _manufacturer, String _releaseVersion, int _SDKVersion) {

    	imei = _imei;
        mnc = _mnc;
        mcc = _mcc;
        imsi = _imsi;
        msisdn = _msisdn;
        deviceModel = _deviceModel;
        manufacturer = _manufacturer;
        releaseVersion = _releaseVersion;
        SDKVersion = _SDKVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getIMEI() {
        return imei;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    public int getSDKVersion() {
        return SDKVersion;
    }

    public String getIMSI() {
        return imsi;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getMCC() {
        return mcc;
    }

    public String getMNC() {
        return mnc;
    }

	public String getMSISDN() {
		return msisdn;
	}

	public void setMSISDN(String msisdn) {
		this.msisdn = msisdn;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}  

}
