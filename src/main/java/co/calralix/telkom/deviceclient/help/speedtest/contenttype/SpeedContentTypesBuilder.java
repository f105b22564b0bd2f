/*
 * Creates star ratings for eight content types, each a SpeedRate bound to its rating view in the
 * activity. The three streaming types rate a speed against bitrate ranges from StreamContentType,
 * and the other five against load times from TrafficContentType. Each view is looked up when
 * generate runs, so the activity's layout holding these ids must already be set.
 */
package co.calralix.telkom.deviceclient.help.speedtest.contenttype;

import android.app.Activity;

import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.view.CustomRateViewLayout;

import java.util.LinkedList;
import java.util.List;

public class SpeedContentTypesBuilder {
	
	/**
	 * Returns a new list on each call, in a fixed order: the three stream types first, then web,
	 * the two social services, email and app download.
	 */
	public static List<SpeedRate> generate (final Activity activity) {
		List<SpeedRate> contentTypesList = new LinkedList<SpeedRate>();
		
		contentTypesList.add(getStreamAudio(activity));
		contentTypesList.add(getStreamVideo(activity));
		contentTypesList.add(getStreamHdVideo(activity));
		contentTypesList.add(getWeb(activity));
		contentTypesList.add(getTwitter(activity));
		contentTypesList.add(getFacebook(activity));
		contentTypesList.add(getEmail(activity));
		contentTypesList.add(getDownloadApp(activity));
		
		return contentTypesList;
	}
	
	/**
	 * The anonymous subclass supplies onCountStars, so rateType on the returned object picks stars
	 * from the audio table and pushes them to this view.
	 */
	private static SpeedRate getStreamAudio (final Activity activity) {
		// If the id is absent from the current layout, findViewById returns null and this
		// SpeedRate holds a null view.
		CustomRateViewLayout rateView = (CustomRateViewLayout) activity.findViewById(R.id.speed_test_stream_music);
		return new SpeedRate(activity, rateView) {
			public void onCountStars(double speed) {
		    	fillDataForStreamContentTypeView(speed, StreamContentType.getAudioStreamStarList());
		    }
		};
	}
	
	private static SpeedRate getStreamVideo (final Activity activity) {
		CustomRateViewLayout rateView = (CustomRateViewLayout) activity.findViewById(R.id.speed_test_stream_video);
		return new SpeedRate(activity, rateView) {
			public void onCountStars(double speed) {
		    	fillDataForStreamContentTypeView(speed, StreamContentType.getVideoStreamStarList());
		    }
		};
	}
	
	private static SpeedRate getStreamHdVideo (final Activity activity) {
		CustomRateViewLayout rateView = (CustomRateViewLayout) activity.findViewById(R.id.speed_test_stream_hd_video);
		return new SpeedRate(activity, rateView) {
			public void onCountStars(double speed) {
		    	fillDataForStreamContentTypeView(speed, StreamContentType.getHdVideoStreamStarList());
		    }
		};
	}
	
	/**
	 * Traffic types turn the speed into a download time for the content before picking stars,
	 * unlike the stream types, which compare the speed directly.
	 */
	private static SpeedRate getWeb (final Activity activity) {
		CustomRateViewLayout rateView = (CustomRateViewLayout) activity.findViewById(R.id.speed_test_web_content);
		return new SpeedRate(activity, rateView) {
			public void onCountStars(double speed) {
		    	fillDataForTrafficContentTypeView(speed, TrafficContentType.getWebsiteStarList());
		    }
		};
	}
	
	private static SpeedRate getTwitter (final Activity activity) {
		CustomRateViewLayout rateView = (CustomRateViewLayout) activity.findViewById(R.id.speed_test_twitter);
		return new SpeedRate(activity, rateView) {
			public void onCountStars(double speed) {
		    	fillDataForTrafficContentTypeView(speed, TrafficContentType.getTwitterStarList());
		    }
		};
	}
	
	private static SpeedRate getFacebook (final Activity activity) {
		CustomRateViewLayout rateView = (CustomRateViewLayout) activity.findViewById(R.id.speed_test_facebook);
		return new SpeedRate(activity, rateView) {
			public void onCountStars(double speed) {
		    	fillDataForTrafficContentTypeView(speed, TrafficContentType.getFacebookStarList());
		    }
		};
	}
	
	private static SpeedRate getEmail (final Activity activity) {
		CustomRateViewLayout rateView = (CustomRateViewLayout) activity.findViewById(R.id.speed_test_email);
		return new SpeedRate(activity, rateView) {
			public void onCountStars(double speed) {
		    	fillDataForTrafficContentTypeView(speed, TrafficContentType.getEmailStarList());
		    }
		};
	}
	
	private static SpeedRate getDownloadApp (final Activity activity) {
		CustomRateViewLayout rateView = (CustomRateViewLayout) activity.findViewById(R.id.speed_test_download_app);
		return new SpeedRate(activity, rateView) {
			public void onCountStars(double speed) {
		    	fillDataForTrafficContentTypeView(speed, TrafficContentType.getDownloadAppStarList());
		    }
		};
	}

}
