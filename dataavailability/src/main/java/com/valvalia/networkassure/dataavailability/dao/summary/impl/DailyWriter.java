/*
 * Fills MonthlyBasic's abstract fragments for daily grouping. Start times and grouping are cut to
 * the day with TRUNC, and a row ends at TOT.start_time+1, one day later in Oracle date arithmetic.
 */
package com.valvalia.networkassure.dataavailability.dao.summary.impl;

import com.valvalia.networkassure.dataavailability.dao.summary.MonthlyBasic;

public class DailyWriter  extends MonthlyBasic
{
	public String getTrunc()
	{
		return  "TRUNC(tstamp)";
	}

	public String getDAStartTimeGroupby()
	{
		return "TRUNC(start_time)";
	}
	public String getEndTimeCalculation()
	{
		return "TOT.start_time+1";
	}
	public String getPercentile()
	{
		return  "60/24";
	}
	public String getTruncInterval()
	{
		return "TRUNC(start_time)";
	}	
}
