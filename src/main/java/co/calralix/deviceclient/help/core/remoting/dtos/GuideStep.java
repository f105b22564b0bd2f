package co.calralix.deviceclient.help.core.remoting.dtos;

public class GuideStep {
	private String text;
	
	private String image;
	
	/**
	 * Defines is step marked as done by compare state of checkbox with this parameter value. 
	 */
	private boolean checkable = true;
	
	public boolean isCheckable(){
		return checkable;
	}

	public String getText() {
		return text;
	}
	
	public String getImage(){
		return image;
	}
}
