/*
 * Supplies the weekly versions of the SQL fragments defined on MonthlyBasic. Each is a string with
 * ##-delimited tokens, such as Start Date and Block List, that must be replaced before the SQL can
 * run.
 */
package com.valvalia.networkassure.dataavailability.dao.summary.impl;

import com.valvalia.networkassure.dataavailability.dao.summary.MonthlyBasic;

public class WeeklyWriter extends MonthlyBasic{
	private String _weeklyTruncInterval="to_timestamp('## Start Date ##',    'dd/mm/yyyy hh24:mi')+ \n"+
										 "## DA Group By Start Time ##";
	private String _weeklyTotalTimeStamp ="(SELECT block_id,block_name,min(start_time) start_time, 0 da_avail_percent  FROM \n"+
										 "( \n"+
										 "SELECT block_id,block_name, TRUNC(tstamp) start_time, \n"+
										 "TRUNC(DA_CALCS.time_diff(to_timestamp('## Start Date ##',    'dd/mm/yyyy hh24:mi'),tstamp)/60/ ## Percentile ## ) week \n"+
										 "FROM  \n"+
										 "\tTABLE(da_calcs.enum_timescope_to_interval( \n"+
										 " \t\t\t\t\t\tto_timestamp('## Start Date ##',    'dd/mm/yyyy hh24:mi'), \n  "+ 
										 "\t\t\t\t\t\tto_timestamp('## End Date ##',    'dd/mm/yyyy hh24:mi'),  \n  "+ 
										 "\t\t\t\t## Missing Data Minutes ##)), DA_BLOCKNAMES BN  \n"+
										 "WHERE BN.block_id in (## Block List ##)  \n"+ 
										 ") GROUP BY block_id,block_name,week) TOT";
	
	public String getEndTimeCalculation()
	{
		// Adding 7 to an Oracle date moves it forward 7 days, so each weekly row ends one week
		// after its start.
		return "TOT.start_time+7";
	}
	
	public String getPercentile()
	{
		return "60/24/7";
	}
	
	public String getTruncInterval()
	{
		return _weeklyTruncInterval;
	}

	public String getTotalTimeStamp()
	{
		return _weeklyTotalTimeStamp;
	}
	
	public String getTrunc()
	{
		// In Oracle SQL, the 'DAY' format truncates to the first day of the week, not to midnight
		// of the same day.
		return "TRUNC(tstamp,'DAY')";
	}
	
	public String getDAStartTimeGroupby()
	{
		// The week index times 7 gives a day offset from Start Date, which fits the
		// start-plus-offset form of _weeklyTruncInterval.
		return "TRUNC(DA_CALCS.time_diff(to_timestamp('## Start Date ##',    'dd/mm/yyyy hh24:mi'),start_time)/60/## Percentile ##)*7";
	}
}
