package co.calralix.deviceclient.help.core.remoting.dtos;

/**
 * Process-wide single instance, so every caller sees and overwrites the same contact fields.
 */
public class ContactUsModel {

	// output data...
	private String email;
	private String emailAlias;
	private String phoneNumber;
	private String facebook;
	private String twitter;
	/**
	 * Defaults to false until a load sets it.
	 */
	private boolean status = false;

	private static ContactUsModel contactUsInstance;

	/**
	 * Lazy creation without synchronization; concurrent first calls may each build their own
	 * instance.
	 */
	public static ContactUsModel getContactUsInstance() {
		if (contactUsInstance == null)
			contactUsInstance = new ContactUsModel();
		return contactUsInstance;
	}

	private ContactUsModel() {
	}
	
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @return the emailAlias
	 */
	public String getEmailAlias() {
		return emailAlias;
	}
	/**
	 * @return the facebook
	 */
	public String getFacebook() {
		return facebook;
	}

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}
	/**
	 * @return the status
	 */
	public boolean getStatus() {
		return status;
	}
	/**
	 * @return the twitter
	 */
	public String getTwitter() {
		return twitter;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @param emailAlias the emailAlias to set
	 */
	public void setEmailAlias(String emailAlias) {
		this.emailAlias = emailAlias;
	}

	/**
	 * @param facebook the facebook to set
	 */
	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	/**
	 * @param phoneNumber the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * @param twitter the twitter to set
	 */
	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(this.getClass().getName());
		builder.append(", with fields: ");
		// emailAlias and status are left out of this text.
		builder.append(this.phoneNumber).append(" ")
				.append(this.email).append(" ")
				.append(this.twitter).append(" ")
				.append(this.facebook);

		return builder.toString();
	}
}
