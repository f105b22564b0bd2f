/*
 * Defines fixed bitrate-to-star tables for audio, video and HD video streaming. Each factory
 * builds a new list of six ranges that start at 0, ascend without gaps and end at positive
 * infinity, rating 0 to 5 stars. Objects come only from these factories, since both constructors
 * are private.
 */
package co.calralix.telkom.deviceclient.help.speedtest.contenttype;

import java.util.ArrayList;
import java.util.List;

public class StreamContentType {
	
	private double minBitRate;
	private double maxBitRate;
	private int stars;

	private StreamContentType(double downloadSpeedFrom, double downloadSpeedTo, int stars){
		this();
		this.minBitRate = downloadSpeedFrom;
		this.maxBitRate = downloadSpeedTo;
		this.stars = stars;
	}
	
	private StreamContentType(){}

	/**
	 * Returned boxed, so the comparisons in SpeedRate unbox them to primitive doubles.
	 */
	public Double getMinBitRate(){
		return minBitRate;
	}
	
	public Double getMaxBitRate(){
		return maxBitRate;
	}
	
	public int getStars(){
		return stars;
	}
	
	/**
	 * Example: 200,000 falls in the 160,000 to 300,000 range and earns 4 stars.
	 */
	public static List<StreamContentType> getAudioStreamStarList(){
		List<StreamContentType> list = new ArrayList<StreamContentType>();
		
		list.add(new StreamContentType(0, 32000, 0));
		list.add(new StreamContentType(32000, 96000, 1));
		list.add(new StreamContentType(96000, 128000, 2));
		list.add(new StreamContentType(128000, 160000, 3));
		list.add(new StreamContentType(160000, 300000, 4));
		list.add(new StreamContentType(300000, Double.POSITIVE_INFINITY, 5));
			
		return list;
	}
	
	public static List<StreamContentType> getVideoStreamStarList(){
		List<StreamContentType> list = new ArrayList<StreamContentType>();
		
		list.add(new StreamContentType(0, 208000, 0));
		list.add(new StreamContentType(208000, 314000, 1));
		list.add(new StreamContentType(314000, 596000, 2));
		list.add(new StreamContentType(596000, 628000, 3));
		list.add(new StreamContentType(628000, 1000000, 4));
		list.add(new StreamContentType(1000000, Double.POSITIVE_INFINITY, 5));
			
		return list;
	}
	
	public static List<StreamContentType> getHdVideoStreamStarList(){
		List<StreamContentType> list = new ArrayList<StreamContentType>();
		
		// The HD steps are only 140,000 wide, so 2,392,000 to 2,952,000 covers 1 to 4 stars and
		// anything at or above 2,952,000 earns 5.
		list.add(new StreamContentType(0, 2392000, 0));
		list.add(new StreamContentType(2392000, 2532000, 1));
		list.add(new StreamContentType(2532000, 2672000, 2));
		list.add(new StreamContentType(2672000, 2812000, 3));
		list.add(new StreamContentType(2812000, 2952000, 4));
		list.add(new StreamContentType(2952000, Double.POSITIVE_INFINITY, 5));
			
		return list;
	}
	
	/**
	 * Bundles the three stream tables in audio, video, HD order for averaging in
	 * getStarsForGeneralDownloadContent.
	 */
	public static List<List<StreamContentType>> getGeneralDownloadRateLists() {
		List<List<StreamContentType>> result = new ArrayList<List<StreamContentType>>();
		
		result.add(getAudioStreamStarList());
		result.add(getVideoStreamStarList());
		result.add(getHdVideoStreamStarList());
		
		return result;
	}
	
}
