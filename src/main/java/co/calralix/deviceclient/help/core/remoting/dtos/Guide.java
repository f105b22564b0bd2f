/*
 * Holds a guide's title and its ordered GuideStep list; id and menuTitle have no accessors here.
 */
package co.calralix.deviceclient.help.core.remoting.dtos;

import java.util.List;

public class Guide {
	 
	private long id;
	
	private String title;
	
	private String menuTitle;
	
	private List<GuideStep> steps;

	public List<GuideStep> getSteps() {
		return steps;
	}

	public String getTitle() {
		return title;
	}
	
}
