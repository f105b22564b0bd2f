/*
 * Carries one batch of items together with the manufacturer, device model and device hub id they
 * were loaded for. It also holds a backfill article count and a results-type code.
 */
package co.calralix.deviceclient.help.core.remoting.dtos;

import java.util.ArrayList;
import java.util.List;

public class Results {
	/**
	 * These are the codes held in resultsType. A new Results stays RESULTS_TYPE_UNKNOWN until
	 * setResultsType is called.
	 */
	public static final int RESULTS_TYPE_UNKNOWN = 0;
	public static final int RESULTS_TYPE_TOP5 = 1;
	public static final int RESULTS_TYPE_SEARCH = 2;

	private int resultsType = RESULTS_TYPE_UNKNOWN;
	private String manufacturer;
	private String deviceModel;
	private String deviceHubId;
	private int backfillArticlesCount;

	/**
	 * Starts empty, and getItems returns this same list. The constructor takes no items, so
	 * callers fill the list through getItems.
	 */
	private List<Item> items = new ArrayList<Item>();

	public Results(String manufacturer, String deviceModel, String deviceHubId,
			int backfillArticlesCount) {
		super();
		this.manufacturer = manufacturer;
		this.deviceModel = deviceModel;
		this.deviceHubId = deviceHubId;
		this.backfillArticlesCount = backfillArticlesCount;
	}

	public String getDeviceHubId() {
		return deviceHubId;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public List<Item> getItems() {
		return items;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public int getBackfillArticlesCount() {
		return backfillArticlesCount;
	}

	public void setBackfillArticlesCount(int backfillArticlesCount) {
		this.backfillArticlesCount = backfillArticlesCount;
	}

	public int getResultsType() {
		return resultsType;
	}

	public void setResultsType(int resultsType) {
		this.resultsType = resultsType;
	}

	@Override
	public String toString() {
		// Lists the items first, relying on each Item's own toString.
		return "Results [items=" + items + ", manufacturer=" + manufacturer
				+ ", deviceModel=" + deviceModel + ", deviceHubId="
				+ deviceHubId + ", backfillArticlesCount="
				+ backfillArticlesCount + ", resultsType=" + resultsType + "]";
	}

}
