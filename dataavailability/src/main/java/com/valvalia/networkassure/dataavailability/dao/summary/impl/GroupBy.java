package com.valvalia.networkassure.dataavailability.dao.summary.impl;

/**
 * This class controls all the group by interval definitions.
 *
 */
public class GroupBy
{
	/**
	 * Interval codes accepted by mapInterval. No code 4 is defined, so 4 maps to null like any
	 * unknown code.
	 */
	public static final int INTERVAL_MONTHS = 0;
	public static final int INTERVAL_WEEKS = 1;
	public static final int INTERVAL_DAYS = 2;
	public static final int INTERVAL_HOURS = 3;
	public static final int INTERVAL_30MINS = 5;
	public static final int INTERVAL_15MINS = 6;	
	public static final int INTERVAL_Unknow = -1;
	/** group by count.*/
	private static int 	enumCount = 1;
	/** sequence value of this group by.*/
	private int 		enumVal;
	/** Name of group by Interval - DD/IW/MONTH/MI */
	private String 		name;
	/** minutes of the interval*/
	private int			minutes = 0;
	/** minutes to the next interval*/
	private int			minutesToNextInterval = -1;
	
	/**
	 * private constructor , to invoke only inside this class.
	 * @param label holds the interval name DD/IW/MONTH/MI
	 */
	private GroupBy(String label, int intMinutes, int intMinutesToNextInterval)
	{
		this.name = label;
		this.enumVal = enumCount;
		this.minutes = intMinutes;
		this.minutesToNextInterval = intMinutesToNextInterval;		
		enumCount++;		
	}
	/**
	 * get number of minutes 
	 * @return minutes value
	 */
	public int getMinutes()
	{
		return this.minutes;
	}
	/**
	 * get number of minutes as a string 
	 * @return minutes value in string
	 */
	public String getMinutesStr()
	{
		return String.valueOf(this.minutes);
	}
	/**
	 * minute is less than 1 day.. it should be 24*60 minutes
	 * @return true if less than 24 * 60 minutes else false
	 */
	public boolean lessThanDay()
	{
		// WEEK and MONTH also have 1440 minutes, so this is false for DAY, WEEK and MONTH alike.
		return (this.minutes < GroupBy.DAY.minutes) ? true : false;
	}
	/**check is it a hour
	 * @return true if its hourly else returns false
	 */
	public boolean equalHour()
	{
		return (this.minutes == GroupBy.HOUR.minutes) ? true : false;
	}
	/**
	 * check if it is calculate for every half hour 
	 * @return true if hour is 30 minutes else false
	 */
	public boolean equal30Min()
	{
		return (this.minutes == GroupBy.THIRTYMINS.minutes) ? true : false;
	}
	/**
	 * check if it is quarter hour
	 * @return true for 15 minutes
	 */
	public boolean equal15Min()
	{
		return (this.minutes == GroupBy.FIFTEENMINS.minutes) ? true : false;
	}
	/**
	 * returns next minute interval
	 * @return int value for next minute interval
	 */
	public int getMinutesToNextInterval()
	{
		return minutesToNextInterval;
	}
	/**
	 * Compares sequence values, not INTERVAL_ codes. As it takes a GroupBy, it overloads
	 * Object.equals rather than overriding it. A null argument throws.
	 */
	public boolean equals(GroupBy group)
	{
		if (this.enumVal == group.enumVal)
		{
			return true;
		}
		return false;
	}
	public String toString()
	{
		return this.name;
	}
	public int toInt()
	{
		return this.enumVal;
	}
	/**
	 * The three sub-day intervals share the name MI and differ only in minutes. MONTH steps a
	 * fixed 31 days (44640 minutes).
	 */
	public static final GroupBy DAY = new GroupBy("DD", 60*24,60*24);
	public static final GroupBy WEEK = new GroupBy("IW", 60*24,60*24*7);
	public static final GroupBy MONTH = new GroupBy("MONTH", 60*24,24*60*31);
	public static final GroupBy HOUR = new GroupBy("MI", 60,60);
	public static final GroupBy THIRTYMINS = new GroupBy("MI", 30,30);
	public static final GroupBy FIFTEENMINS = new GroupBy("MI", 15,15);
	/**
	 * map the import interval value to corresponding interval value in predetermined default interval
	 * @param interval import value of the interval which need to be mapped to interval for calculating
	 * @return Interval in DB terms
	 */
	public static GroupBy mapInterval(int interval)
	{
		// Unknown codes, INTERVAL_Unknow included, return null, so callers must check the result.
		switch(interval)
		{
			case GroupBy.INTERVAL_HOURS:
			{
				return GroupBy.HOUR;
			}
			case GroupBy.INTERVAL_15MINS:
			{
				return GroupBy.FIFTEENMINS;
			}			
			case GroupBy.INTERVAL_MONTHS:
			{
				return GroupBy.MONTH;
			}
			case GroupBy.INTERVAL_WEEKS:
			{
				return GroupBy.WEEK;
			}
			case GroupBy.INTERVAL_DAYS:
			{
				return GroupBy.DAY;
			}
			case GroupBy.INTERVAL_30MINS:
			{
				return GroupBy.THIRTYMINS;				
			}
			default:
				return null;
		}
	}
}
