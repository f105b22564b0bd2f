/*
 * Records, for each article name, whether its feedback was positive or negative, in two lists held
 * by each instance.
 */
package co.calralix.deviceclient.help.core.helpers;

import java.util.ArrayList;
import java.util.List;

public class ArticleFeedbackHelper{
	
	private List<String> lstPositiveFeedbacks = new ArrayList<String>();
	private List<String> lstNegativeFeedbacks = new ArrayList<String>();

	
	public void addFeedback(String name, boolean isPositive){
		// A name already in either list is ignored, so the first vote stands and any later vote,
		// even an opposite one, is dropped.
		if (!isPositiveFeedback(name) && !isNegativeFeedback(name))
			if (isPositive)
				lstPositiveFeedbacks.add(name);
			else
				lstNegativeFeedbacks.add(name);
	}



	public boolean isNegativeFeedback(String name) {
		return lstNegativeFeedbacks.contains(name);
	}
	

	public boolean isPositiveFeedback(String name) {
		return lstPositiveFeedbacks.contains(name);
		}

}
