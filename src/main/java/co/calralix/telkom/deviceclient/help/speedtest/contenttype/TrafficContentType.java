/*
 * Builds fixed rating tables that turn a load time in seconds into a score from 5 stars down to 0
 * for five kinds of traffic, each table using one content size in bits. Each table getter makes a
 * new list of six bands in rising time order, where each band's maximum equals the next band's
 * minimum and the last band runs up to Integer.MAX_VALUE. getGeneralDownloadRateLists gathers all
 * five tables in a fixed order. The constructors are private, so these getters are the only source
 * of instances, and nothing changes them once built.
 */
package co.calralix.telkom.deviceclient.help.speedtest.contenttype;

import java.util.ArrayList;
import java.util.List;

public class TrafficContentType {

	/**
	 * Lower and upper time bounds of the band in seconds; neighbouring bands share the bound
	 * value, e.g. 2 ends the first email band and starts the second.
	 */
	private int minTimeSec;
	private int maxTimeSec;
	/**
	 * Size of the content in bits, computed as 8 * 1024 * kilobytes, so 100 KB gives 819,200 bits.
	 */
	private double contentLengthBits;
	/**
	 * Score for this band, from 5 for the fastest band down to 0 for the open-ended slowest one.
	 */
	private int stars;

	//Private constructor
	private TrafficContentType(int minTimeSec, int maxTimeSec, double contentLengthBits, int stars)
	{
		// The no-argument constructor has an empty body, so this call adds nothing beyond the
		// default field values.
		this();
		this.minTimeSec = minTimeSec;
		this.maxTimeSec = maxTimeSec;
		this.contentLengthBits = contentLengthBits;
		this.stars = stars;
	}

	private TrafficContentType()
	{

	}

	public int getMinTimeSec()
	{
		return minTimeSec;
	}

	public int getMaxTimeSec()
	{
		return maxTimeSec;
	}

	public double getContentLengthBits()
	{
		return contentLengthBits;
	}

	public int getStars()
	{
		return stars;
	}

	public static List<TrafficContentType> getEmailStarList()
	{
		List<TrafficContentType> emailStarList = new ArrayList<TrafficContentType>();

		// The size expression is int arithmetic widened to double: 8 * 1024 * 100 = 819,200. Even
		// the 1 MB case, 8,388,608, stays well inside int range.
		emailStarList.add(new TrafficContentType(0, 2, 8 * 1024 * 100, 5)); // 100 KB
		emailStarList.add(new TrafficContentType(2, 5, 8 * 1024 * 100, 4));
		emailStarList.add(new TrafficContentType(5, 12, 8 * 1024 * 100, 3));
		emailStarList.add(new TrafficContentType(12, 18, 8 * 1024 * 100, 2));
		emailStarList.add(new TrafficContentType(18, 25, 8 * 1024 * 100, 1));
		// An upper bound of Integer.MAX_VALUE makes this band catch every time from 25 seconds
		// upward.
		emailStarList.add(new TrafficContentType(25, Integer.MAX_VALUE, 8 * 1024 * 100, 0));

		return emailStarList;
	}

	public static List<TrafficContentType> getWebsiteStarList()
	{
		List<TrafficContentType> websiteStars = new ArrayList<TrafficContentType>();

		websiteStars.add(new TrafficContentType(0, 4, 8 * 1024 * 250, 5)); // 250 KB
		websiteStars.add(new TrafficContentType(4, 7, 8 * 1024 * 250, 4));
		websiteStars.add(new TrafficContentType(7, 12, 8 * 1024 * 250, 3));
		websiteStars.add(new TrafficContentType(12, 18, 8 * 1024 * 250, 2));
		websiteStars.add(new TrafficContentType(18, 25, 8 * 1024 * 250, 1));
		websiteStars.add(new TrafficContentType(25, Integer.MAX_VALUE, 8 * 1024 * 250, 0));

		return websiteStars;
	}

	public static List<TrafficContentType> getFacebookStarList()
	{
		List<TrafficContentType> facebook = new ArrayList<TrafficContentType>();

		facebook.add(new TrafficContentType(0, 5, 8 * 1024 * 200, 5)); // 200 KB
		facebook.add(new TrafficContentType(5, 8, 8 * 1024 * 200, 4));
		facebook.add(new TrafficContentType(8, 13, 8 * 1024 * 200, 3));
		facebook.add(new TrafficContentType(13, 18, 8 * 1024 * 200, 2));
		facebook.add(new TrafficContentType(18, 25, 8 * 1024 * 200, 1));
		facebook.add(new TrafficContentType(25, Integer.MAX_VALUE, 8 * 1024 * 200, 0));

		return facebook;
	}

	public static List<TrafficContentType> getTwitterStarList()
	{
		List<TrafficContentType> twitterStars = new ArrayList<TrafficContentType>();

		twitterStars.add(new TrafficContentType(0, 4, 8 * 1024 * 75, 5)); // 75 KB
		twitterStars.add(new TrafficContentType(4, 7, 8 * 1024 * 75, 4));
		twitterStars.add(new TrafficContentType(7, 12, 8 * 1024 * 75, 3));
		twitterStars.add(new TrafficContentType(12, 18, 8 * 1024 * 75, 2));
		twitterStars.add(new TrafficContentType(18, 25, 8 * 1024 * 75, 1));
		twitterStars.add(new TrafficContentType(25, Integer.MAX_VALUE, 8 * 1024 * 75, 0));

		return twitterStars;
	}

	public static List<TrafficContentType> getDownloadAppStarList()
	{
		List<TrafficContentType> downloadAppStars = new ArrayList<TrafficContentType>();

		// 8 * 1024 * 1024 = 8,388,608 bits, the largest content size among the tables.
		downloadAppStars.add(new TrafficContentType(0, 4, 8 * 1024 * 1024, 5)); // 1 MB
		downloadAppStars.add(new TrafficContentType(4, 7, 8 * 1024 * 1024, 4));
		downloadAppStars.add(new TrafficContentType(7, 12, 8 * 1024 * 1024, 3));
		downloadAppStars.add(new TrafficContentType(12, 18, 8 * 1024 * 1024, 2));
		downloadAppStars.add(new TrafficContentType(18, 25, 8 * 1024 * 1024, 1));
		downloadAppStars.add(new TrafficContentType(25, Integer.MAX_VALUE, 8 * 1024 * 1024, 0));

		return downloadAppStars;
	}

	// Gets the general download rate lists, including the app download list
	public static List<List<TrafficContentType>> getGeneralDownloadRateLists()
	{
		// The outer list is always email, website, Facebook, Twitter, app download, so index 0 to
		// 4 keeps that meaning. Every call builds new lists, so changing one result does not
		// affect later calls.
		List<List<TrafficContentType>> generalRateLists = new ArrayList<List<TrafficContentType>>();

		generalRateLists.add(getEmailStarList());
		generalRateLists.add(getWebsiteStarList());
		generalRateLists.add(getFacebookStarList());
		generalRateLists.add(getTwitterStarList());
		generalRateLists.add(getDownloadAppStarList());

		return generalRateLists;
	}
}
