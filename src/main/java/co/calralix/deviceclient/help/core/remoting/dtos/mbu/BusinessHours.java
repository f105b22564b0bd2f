package co.calralix.deviceclient.help.core.remoting.dtos.mbu;

import java.util.ArrayList;
import java.util.Map;

/**
 *         <p>
 *         This class contains information about opening hours and closing hours
 *         for all days of the week.
 *         </p>
 */
public class BusinessHours {

	private String closingTime;
	private String openingTime;

	public BusinessHours() {
	}

	/**
	 * Initializes the store's operation hours.
	 * 
	 * @param openingTime
	 *            - The time at which the store opens.
	 * @param closingTime
	 *            - The time at which the store closes.
	 */
	public BusinessHours(String openingTime, String closingTime) {
		this.openingTime = openingTime;
		this.closingTime = closingTime;
	}

	/**
	 * @return The time at which the store closes
	 */
	public String getClosingTime() {
		return closingTime;
	}

	/**
	 * @return The time at which the store opens
	 */
	public String getOpeningTime() {
		return openingTime;
	}

	public void setClosingTime(String closingTime) {
		this.closingTime = closingTime;
	}

	public void setOpeningTime(String openingTime) {
		this.openingTime = openingTime;
	}

	public enum WeekDay {
		MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
	}

	/**
	 * This class contains a range of days in which the store's working hours
	 * are the same.
	 */
	public static class RangeHours {

		private String firstDayName;
		private String secondDayName;
		private String openingTime;
		private String closingTime;

		public RangeHours(String firstDayName, String secondDayName,
				String openingTime, String closingTime) {
			this.firstDayName = firstDayName;
			this.secondDayName = secondDayName;
			this.openingTime = openingTime;
			this.closingTime = closingTime;
		}

		public String getClosingTime() {
			return closingTime;
		}

		public String getFirstDayName() {
			return firstDayName;
		}

		public String getOpeningTime() {
			return openingTime;
		}

		public String getSecondDayName() {
			return secondDayName;
		}

		public void setClosingTime(String closingTime) {
			this.closingTime = closingTime;
		}

		public void setFirstDayName(String firstDayName) {
			this.firstDayName = firstDayName;
		}

		public void setOpeningTime(String openingTime) {
			this.openingTime = openingTime;
		}

		public void setSecondDayName(String secondDayName) {
			this.secondDayName = secondDayName;
		}

		/** Compares two times by value, treating two nulls as equal. */
		private static boolean sameTime(String first, String second) {
			return first == null ? second == null : first.equals(second);
		}

		/**
		 * Returns a list of ranges business days.
		 */
		public static ArrayList<RangeHours> weekDayToRange(
				Map<WeekDay, BusinessHours> businessHours) {

			Boolean isSimilarity = false;
			WeekDay[] values = WeekDay.values();
			String secondDay = null;
			ArrayList<RangeHours> rangeHours = null;
			if (businessHours != null && !businessHours.isEmpty()) {
				rangeHours = new ArrayList<RangeHours>();
				// Every day of the week is looked at; a day missing from the map (closed) gets no
				// range and ends the range before it.
				for (int i = 0; i < values.length; i++) {
					if (businessHours.get(values[i]) == null) {
						continue;
					}
					String firstDay = values[i].toString();
					int lastDay = 0;
					for (int k = i + 1; k < values.length; k++) {
						if (businessHours.get(values[k]) != null && sameTime(businessHours.get(values[i]).getOpeningTime(), businessHours
								.get(values[k]).getOpeningTime())
								&& sameTime(businessHours.get(values[i])
										.getClosingTime(), businessHours
										.get(values[k]).getClosingTime())) {
							isSimilarity = true;
							lastDay = k;
							// Advancing i here consumes the merged day, so the outer loop resumes
							// after the range, and the times below are read from its last day.
							i++;
						} else {
							break;
						}
					}
					if (isSimilarity) {
						secondDay = values[lastDay].toString();
						isSimilarity = false;
					} else {
						if (!isSimilarity) {
							secondDay = "null";
							isSimilarity = false;
						}
					}
					// i now points at the last day of the range; all its days share these times.
					String openingTime = businessHours.get(values[i])
							.getOpeningTime();
					String closingTime = businessHours.get(values[i])
							.getClosingTime();
					rangeHours.add(new RangeHours(firstDay, secondDay,
							openingTime, closingTime));
				}
			} else if (businessHours == null || businessHours.isEmpty()) {
				return rangeHours;
			}
			return rangeHours;
		}
	}

}
