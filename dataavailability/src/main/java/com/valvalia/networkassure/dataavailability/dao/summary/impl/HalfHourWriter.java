/*
 * Half-hour settings for HourlyBasic: intervals and percentile of 30 minutes, and a row end of
 * TOT.start_time plus 1/48 day.
 */
package com.valvalia.networkassure.dataavailability.dao.summary.impl;

import com.valvalia.networkassure.dataavailability.dao.summary.HourlyBasic;

public class HalfHourWriter extends HourlyBasic
{
	public HalfHourWriter()
	{
		_default_interval = 30;
	}
	public String getEndTimeCalculation()
	{
		return "TOT.start_time+1/48";
	}
	public String getPercentile()
	{
		return "30";
	}
}
