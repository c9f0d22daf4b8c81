/*
 * Monthly settings for MonthlyBasic. Start times and grouping are truncated to the month with
 * TRUNC(...,'MM'), and a row ends at LAST_DAY(TOT.start_time)+1, the first day of the next month.
 */
package com.valvalia.networkassure.dataavailability.dao.summary.impl;

import com.valvalia.networkassure.dataavailability.dao.summary.MonthlyBasic;

public class MonthlyWriter  extends MonthlyBasic
{
	public String getEndTimeCalculation()
	{
		return "LAST_DAY(TOT.start_time)+1";
	}
	public String getPercentile()
	{
		return  "60/24/(da_calcs.time_diff(TRUNC(start_time,'MM'),LAST_DAY(TRUNC(start_time,'MM')))/60/60/24+1)";
	}

	public String getDAStartTimeGroupby()
	{
		return "TRUNC(start_time,'MM')";
	}

	public String getTrunc()
	{
		return  "TRUNC(tstamp,'MM')";
	}
	public String getTruncInterval()
	{
		return "TRUNC(start_time,'MM')";
	}	
}
