/*
 * Quarter-hour settings for HourlyBasic: 15-minute intervals and percentile, and each row ends
 * TOT.start_time plus 1/96 day, one quarter hour later.
 */
package com.valvalia.networkassure.dataavailability.dao.summary.impl;

import com.valvalia.networkassure.dataavailability.dao.summary.HourlyBasic;

public class QuarterHourWriter  extends HourlyBasic
{
	public QuarterHourWriter()
	{
		_default_interval = 15;
	}
	public String getEndTimeCalculation()
	{
		return "TOT.start_time+1/96";
	}
	public String getPercentile()
	{
		return "15";
	}
}
