/*
 * Wraps a store record with its distance from the user, so stores can be sorted nearest-first and
 * passed between Android components as a Parcelable. Distance is computed in kilometres from
 * coordinates given to the constructor or to calculateDistance; the one-argument constructor
 * leaves it at 0. writeToParcel and the Parcel constructor must keep exactly the same field order,
 * since the Parcel carries no field names.
 */
package co.calralix.deviceclient.help.core.remoting.dtos.mbu;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import co.calralix.deviceclient.help.core.remoting.dtos.mbu.BusinessHours.WeekDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BussinesUnitMapModelExtended implements Parcelable, Comparable<BussinesUnitMapModelExtended>{
	
	private BusinessUnitMapModel mapModel;

	/**
	 * Kilometres, from calculateDistance; 0 when no user position was given.
	 */
	private float distance;
	
	public BussinesUnitMapModelExtended(BusinessUnitMapModel mapModel){
		this.mapModel = mapModel;
	}
	
	public BussinesUnitMapModelExtended(BusinessUnitMapModel mapModel, double userLatitude, double userLongitude){
		this.mapModel = mapModel;
		calculateDistance(userLatitude,userLongitude);
	}
	
	public BussinesUnitMapModelExtended(Parcel source){
		this.mapModel = new BusinessUnitMapModel();
		
		// Only one address is ever written, so the rebuilt record always gets a single-address
		// list. All seven parts are null when the source had no address list.
		Address address = new Address(
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString());
		
		List<Address> addressList = new ArrayList<Address>();
		addressList.add(address);
		
		this.mapModel.setAddressList(addressList);
		this.mapModel.setBusinessHours((HashMap<WeekDay, BusinessHours>)source.readSerializable());
		this.mapModel.setEmailAddress(source.readString());
		this.mapModel.setId(source.readInt());
		this.mapModel.setLatitude(source.readDouble());
		this.mapModel.setLongitude(source.readDouble());
		this.mapModel.setPhoneNumber(source.readString());
		this.mapModel.setStoreCode(source.readString());
		this.mapModel.setStoreName(source.readString());
		this.mapModel.setStoreType(source.readString());
		
		this.mapModel.setAreaCode(source.readString());
		this.mapModel.setExchangeCode(source.readString());
		this.mapModel.setLatitudeDirection(source.readString());
		this.mapModel.setLongitudeDirection(source.readString());
		this.mapModel.setUserNumber(source.readString());
		// The pickup flag travels as an int, 1 for true, matching writeToParcel.
		this.mapModel.setInStorePickup(source.readInt() == 1);
		
		this.distance = source.readFloat();
	}
	
	public BusinessUnitMapModel getMapModel() {
		return mapModel;
	}

	/** Get Distance to current user location. */
	public float getDistance(){
		return this.distance;
	}
	
	/** Calculates Distance to current user location. */
	public void calculateDistance(double userLatitude, double userLongitude){
		float[] endResults = new float[3];
		Location.distanceBetween(userLatitude, userLongitude, mapModel.getLatitude(), mapModel.getLongitude(), endResults);
		// distanceBetween puts metres in the first slot, and dividing by 1000 gives kilometres;
		// for example, 2500 m becomes 2.5.
		distance = endResults[0]/1000;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}	
		
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the first address of the list is written. A null list writes seven null strings, so
		// the reader's field count stays aligned.
		Address address = null;
		if(this.mapModel.getAddressList()!=null){
			address = this.mapModel.getAddressList().get(0);
		}
		dest.writeString(address!=null?address.getAddressType():null);
		dest.writeString(address!=null?address.getAddressLine1():null);
		dest.writeString(address!=null?address.getAddressLine2():null);
		dest.writeString(address!=null?address.getCity():null);
		dest.writeString(address!=null?address.getState():null);
		dest.writeString(address!=null?address.getZipCode():null);
		dest.writeString(address!=null?address.getCountry():null);
		
		// The hours map is written as one Serializable and read back with a HashMap cast in the
		// Parcel constructor.
		dest.writeSerializable((HashMap<WeekDay,BusinessHours>)this.mapModel.getBusinessHours());
		dest.writeString(this.mapModel.getEmailAddress());
		dest.writeInt(this.mapModel.getId());
		dest.writeDouble(this.mapModel.getLatitude());
		dest.writeDouble(this.mapModel.getLongitude());
		dest.writeString(this.mapModel.getPhoneNumber());
		dest.writeString(this.mapModel.getStoreCode());
		dest.writeString(this.mapModel.getStoreName());
		dest.writeString(this.mapModel.getStoreType());
		
		dest.writeString(this.mapModel.getAreaCode());
		dest.writeString(this.mapModel.getExchangeCode());
		dest.writeString(this.mapModel.getLatitudeDirection());
		dest.writeString(this.mapModel.getLongitudeDirection());
		dest.writeString(this.mapModel.getUserNumber());
		dest.writeInt(this.mapModel.isInStorePickup() ? 1 : 0);
		
		dest.writeFloat(this.distance);
	}
	
	/**
	 * Required by the Parcelable contract; Android uses it to rebuild instances and arrays when
	 * unparcelling.
	 */
	public static final Creator<BussinesUnitMapModelExtended>  CREATOR
		= new Creator<BussinesUnitMapModelExtended>() {
		@Override
		public BussinesUnitMapModelExtended createFromParcel(Parcel source) {
			return new BussinesUnitMapModelExtended(source);
		}
		
		@Override
		public BussinesUnitMapModelExtended[] newArray(int size) {
			return new BussinesUnitMapModelExtended[size];
		}
	};

	/*
	Orders by distance, nearest first.
	 */
	@Override
	public int compareTo(BussinesUnitMapModelExtended another) {
		// Example: with this at 1.2 km and another at 3.4 km, the difference 2.2 is > 0, so this
		// returns -1 and this sorts first. Equal distances return 0.
		return another.distance - this.distance > 0 ? -1 : another.distance - this.distance < 0 ? 1 : 0 ;
	}

}
