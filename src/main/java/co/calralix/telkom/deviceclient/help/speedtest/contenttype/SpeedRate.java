/*
 * Rates a measured speed on a star scale for one content type and shows the result in its rating
 * view. Subclasses choose the threshold table in onCountStars and pass it to one of the two fill
 * helpers, which compute stars and call setRate. The static helpers also work without a view, and
 * getStarsForGeneralDownloadContent averages stars across many tables.
 */
package co.calralix.telkom.deviceclient.help.speedtest.contenttype;

import android.content.Context;

import co.calralix.telkom.deviceclient.help.view.CustomRateViewLayout;

import java.util.List;

public abstract class SpeedRate {
	
	private CustomRateViewLayout customRateViewLayout;
	private Context context;
	
    public SpeedRate (Context context, CustomRateViewLayout customRateViewLayout) {
    	this.context = context;
    	this.customRateViewLayout = customRateViewLayout;
    }
    
    public void rateType(final double speed) {
        onCountStars(speed);
    }

    public abstract void onCountStars(final double speed);
    
    protected void setRate(final int stars) {
    	customRateViewLayout.setViewRateLevel(context, stars);
    }
    
    protected void fillDataForStreamContentTypeView (final double speed, final List<StreamContentType> list) {
		setRate(getStarsResultForStreamingContent(speed, list));
	}

	protected void fillDataForTrafficContentTypeView (final double speed, final List<TrafficContentType> list) {
		setRate(getStarsForTrafficContent(speed, list));
	}
    
    protected static int getStarsResultForStreamingContent (final double speed, final List<StreamContentType> list) {
		int starsResult = 0;
		
		for (final StreamContentType streamContentType: list) {
			// Ranges are half-open with the minimum included: in the audio table 96,000 gives 2
			// stars and 128,000 gives 3; the first match wins and no match leaves 0.
			if (speed < streamContentType.getMaxBitRate() && speed >= streamContentType.getMinBitRate()) {
				starsResult = streamContentType.getStars();
				break;
			}
		}
		
		return starsResult;
	}
	
	protected static int getStarsForTrafficContent (final double speed, final List<TrafficContentType> list) {
		int starsResult = 0;
		
		for (final TrafficContentType trafficContentType: list) {
			// load time in seconds assumed when there is no measured speed
			final double veryLongLoadTime = 10000;
			// Load time is content bits over speed, rounded: 8,000,000 bits at 2,000,000 per
			// second is 4 s; a zero speed counts as 10,000 s.
			int timeNeededForDownload = (int) Math.round(speed != 0 ? trafficContentType.getContentLengthBits() / speed : veryLongLoadTime);
			
			if (timeNeededForDownload < trafficContentType.getMaxTimeSec() && timeNeededForDownload >= trafficContentType.getMinTimeSec()) {
				starsResult = trafficContentType.getStars();
				break;
			}
		}
		
		return starsResult;
	}
	
	public static int getStarsForGeneralDownloadContent (final double speed, List<List<TrafficContentType>> listOfTrafficContentType, List<List<StreamContentType>> listOfStreamContentType) {
		int starsSum = 0;
		int listCount = 0;
		
		for (List<TrafficContentType> tcList: listOfTrafficContentType) {
			starsSum += getStarsForTrafficContent(speed, tcList);
			listCount++;
		}
		
		for (List<StreamContentType> scList: listOfStreamContentType) {
			starsSum += getStarsResultForStreamingContent(speed, scList);
			listCount++;
		}
		
		// Rounded mean of the per-table stars: 5, 4 and 2 give 11/3 ≈ 3.67, so 4; with no tables,
		// 0/0 is NaN and Math.round returns 0.
		return Math.round(1F * starsSum / listCount);
	}

}
