package co.calralix.deviceclient.help.core.remoting.dtos.mbu;

import java.util.List;

public class BusinessUnitListModel {

	private double requestedLatitude;
	private double requestedLongitude;
	private List<BusinessUnitMapModel> businessUnits;
	
	

    /**
	 * @return the requestedLatitude
	 */
	public double getRequestedLatitude() {
		return requestedLatitude;
	}

	/**
	 * @return the requestedLongitude
	 */
	public double getRequestedLongitude() {
		return requestedLongitude;
	}

	/**
	 * @return the businessUnits
	 */
	public List<BusinessUnitMapModel> getBusinessUnits() {
		return businessUnits;
	}

	public BusinessUnitListModel(double requestedLatitude,
			double requestedLongitude, List<BusinessUnitMapModel> businessUnits) {
		this.requestedLatitude = requestedLatitude;
		this.requestedLongitude = requestedLongitude;
		this.businessUnits = businessUnits;
	}

	/**
	 * Checks for the existence of requested location.
	 * <p/>
	 * 
	 * @return true if requested location exists; otherwise, false.
	 */
	public boolean isRequestedLocationExists() {
		// Both coordinates use the ±180 bound, so a latitude of 100 still counts as existing.
		return this.requestedLongitude > -180 && this.requestedLongitude < 180
				&& this.requestedLatitude > -180 && this.requestedLatitude < 180;
	}

}
