package co.calralix.deviceclient.help.core.remoting.dtos.mbu;

/**
 *         <p>
 *         This class contains the postal address of a store, as the find-us
 *         service sends it.
 *         </p>
 */
public class Address {

	private String addressType;
	private String addressLine1;
	private String addressLine2;
	private String city;
	private String state;
	private String zipCode;
	private String country;

	/**
	 * Empty instance; every field stays null until its setter runs.
	 */
	public Address() {
	}

	/**
	 * Initializes the whole address; the parameters follow the order in which
	 * a store is written to a Parcel.
	 * 
	 * @param addressType
	 *            - The kind of address, as the service names it.
	 * @param addressLine1
	 *            - The first street line.
	 * @param addressLine2
	 *            - The second street line.
	 * @param city
	 *            - The city.
	 * @param state
	 *            - The state or province.
	 * @param zipCode
	 *            - The postal code.
	 * @param country
	 *            - The country.
	 */
	public Address(String addressType, String addressLine1,
			String addressLine2, String city, String state, String zipCode,
			String country) {
		// Values are stored as given, and nulls pass through, so any getter may return null.
		this.addressType = addressType;
		this.addressLine1 = addressLine1;
		this.addressLine2 = addressLine2;
		this.city = city;
		this.state = state;
		this.zipCode = zipCode;
		this.country = country;
	}

	/**
	 * @return The kind of address; set only when read from a Parcel
	 */
	public String getAddressType() {
		return addressType;
	}

	public String getAddressLine1() {
		return addressLine1;
	}

	public String getAddressLine2() {
		return addressLine2;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getCountry() {
		return country;
	}

	/**
	 * addressType has no setter, so an instance built empty keeps it null.
	 */
	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setCountry(String country) {
		this.country = country;
	}

}
