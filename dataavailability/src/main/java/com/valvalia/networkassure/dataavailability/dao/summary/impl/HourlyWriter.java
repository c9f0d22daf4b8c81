/*
 * Hourly settings for HourlyBasic: 60-minute intervals and percentile, with each row ending 1/24
 * day after TOT.start_time.
 */
package com.valvalia.networkassure.dataavailability.dao.summary.impl;

import com.valvalia.networkassure.dataavailability.dao.summary.HourlyBasic;

public class HourlyWriter  extends HourlyBasic
{
	public HourlyWriter()
	{
		_default_interval = 60;
	}
	public String getEndTimeCalculation()
	{
		return "TOT.start_time+1/24";
	}
	public String getPercentile()
	{
		return "60";
	}
}
