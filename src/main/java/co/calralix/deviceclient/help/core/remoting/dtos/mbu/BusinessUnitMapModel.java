/*
 * Store record for a map: coordinates with their direction strings, phone parts, name, type,
 * pickup flag, addresses and a weekday-to-BusinessHours map. copyData takes over another record's
 * details, eraseSecondsCount rewrites the hours strings in place, and sortBusinessHoursByDay
 * builds a Monday-to-Sunday view. The hours map starts null and no constructor sets it. So
 * setBusinessHours or copyData must run before putBusinessHours, eraseSecondsCount or
 * sortBusinessHoursByDay.
 */
package co.calralix.deviceclient.help.core.remoting.dtos.mbu;

import co.calralix.deviceclient.help.core.remoting.dtos.mbu.BusinessHours.WeekDay;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BusinessUnitMapModel {

	private int id;
	private double latitude;
	private String latitudeDirection;
	private double longitude;
	private String longitudeDirection;
	private String storeCode;
	private String areaCode;
	private String userNumber;
	private String exchangeCode;
	private String phoneNumber;
	private boolean inStorePickup;
	private String storeName;
	private String storeType;
	private String emailAddress;
	private List<Address> addressList;
	private Map<WeekDay, BusinessHours> businessHours;
    /**
     * Marker an hours string may hold instead of a time; formatTime passes it through unchanged.
     */
    public static final String CLOSED = "Closed";

    /**
     * Copies every field except id, latitude and longitude, so this record keeps its own identity
     * and position. addressList and businessHours are shared by reference, not duplicated. Returns
     * this for chaining.
     */
    public BusinessUnitMapModel copyData(BusinessUnitMapModel bMM){
        this.addressList = bMM.addressList;
        this.areaCode = bMM.areaCode;
        this.businessHours = bMM.businessHours;
        this.emailAddress = bMM.emailAddress;
        this.exchangeCode = bMM.exchangeCode;
        this.inStorePickup = bMM.inStorePickup;
        this.latitudeDirection = bMM.latitudeDirection;
        this.longitudeDirection = bMM.longitudeDirection;
        this.phoneNumber = bMM.phoneNumber;
        this.storeCode = bMM.storeCode;
        this.storeName = bMM.storeName;
        this.storeType = bMM.storeType;
        this.userNumber = bMM.userNumber;

        return this;
    }

    /**
     * Mutates the BusinessHours objects inside the map, so every holder of that map sees the new
     * strings, including a record that shared it via copyData. Every value in the map must be
     * non-null.
     */
    public void eraseSecondsCount(){
        for(WeekDay w: this.businessHours.keySet()){
            this.businessHours.get(w).setOpeningTime(formatTime(this.businessHours.get(w).getOpeningTime()));
            this.businessHours.get(w).setClosingTime(formatTime(this.businessHours.get(w).getClosingTime()));
        }
    }

    /**
     * Worked cases: null stays null, "Closed" stays, and "09:00" (length 5) stays. "09:00:00"
     * loses its last three characters and becomes "09:00". "9:00:00" becomes "9:00" and is then
     * padded to "09:00".
     */
    private static String formatTime(String time){
        String res = null;
        if (time == null) {
            res = null;
        }  else if(time.equals(CLOSED)) {
            res = time;
        } else if (time.length() == 5) {
            res = time;
        } else if (time.length() > 5) {
            res = time.substring(0, time.length() - 3);
        } else {
            res = time;
        }

        // Pads only one zero, so a four-character result like "9:00" reaches five characters, but
        // "900" would only become "0900".
        if (res != null && res.length() < 5) {
            res = "0" + res;
        }

        return res;
    }

    private static boolean needFormatTime(String time){
        return time != null && time.length() > 4 && !time.equals("Closed");
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public Map<WeekDay, BusinessHours> getBusinessHours() {
        return businessHours;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLatitudeDirection() {
        return latitudeDirection;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLongitudeDirection() {
        return longitudeDirection;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreType() {
        return storeType;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public boolean isInStorePickup() {
        return inStorePickup;
    }

    /**
     * Writes into the current map, so a map set through setBusinessHours or shared via copyData
     * changes for all its holders.
     */
    public void putBusinessHours(WeekDay weekDay, BusinessHours businessHour){
        this.businessHours.put(weekDay, businessHour);
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Stores the caller's map itself, so later changes made by either side are visible to the
     * other.
     */
    public void setBusinessHours(Map<WeekDay, BusinessHours> businessHoursList) {
        this.businessHours = businessHoursList;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInStorePickup(boolean inStorePickup) {
        this.inStorePickup = inStorePickup;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLatitudeDirection(String latitudeDirection) {
        this.latitudeDirection = latitudeDirection;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLongitudeDirection(String longitudeDirection) {
        this.longitudeDirection = longitudeDirection;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    //Getting Store Working Hours by Day.
    public TreeMap<WeekDay, BusinessHours> sortBusinessHoursByDay() {
        // A TreeMap keyed by the enum orders entries by declaration order, MONDAY first and SUNDAY
        // last.
        TreeMap<WeekDay, BusinessHours> map = new TreeMap<WeekDay, BusinessHours>();
        WeekDay[] weekDays = WeekDay.values();

        for (int i = 0; i < weekDays.length; i++) {
            // All seven days are always put, so a day absent from businessHours appears with a
            // null value rather than being skipped.
            map.put(weekDays[i], businessHours.get(weekDays[i]));
        }
        return map;
    }
}
