package com.valvalia.networkassure.dataavailability.dao.summary;

public abstract class MonthlyBasic  extends DataAvailabilityWriter
{

	public abstract String getTrunc();
	public abstract String getDAStartTimeGroupby();
	/**
	 * Exact day calculation which will basically calculate the end time of a record from the aggregate query
	 */
	public abstract String getEndTimeCalculation();
	/**
	 * Returns the truncation applied to the start time in the aggregate query.
	 */
	public abstract String getTruncInterval();
	public abstract String getPercentile();
	/**
	 * Minutes calculation for monthly aggregate query
	 */
	public String getIntervalMinuteCalculation()
	{
		// Placeholders are spliced as plain text, so this sum is divided by each factor of
		// getPercentile in turn. No parentheses are added.
		return "DA_CALCS.time_diff(start_time,end_time)";
	}
	/**
	 * Returns Table information for monthly aggregate query.
	 */
	public String getTruncQueryTables()
	{
		return "da_loaded_blocks DA";
	}
	/**
	 * Missing data minutes 
	 */
	public String getMissingDataCalculation()
	{
		// The filler step is one day for every subclass, including monthly. ## Trunc ## and the
		// GROUP BY then fold those days into one row per period.
		return "60 * 24";
	}
	/**
	 * Sub query to fetch all the timestamp from the start and end date 
	 */
	public String getTotalTimeStamp()
	{
		return 
	"(SELECT block_id,block_name, ## Trunc ## start_time,0 da_avail_percent \n"
	+"FROM \n"
	+"\tTABLE(da_calcs.enum_timescope_to_interval( \n"
	+" \t\t\t\t\t\tto_timestamp('## Start Date ##',    'dd/mm/yyyy hh24:mi'), \n"
	+"  \t\t\t\t\t\tto_timestamp('## End Date ##',    'dd/mm/yyyy hh24:mi'), \n"
	+"  \t\t\t\t## Missing Data Minutes ##)), DA_BLOCKNAMES BN \n"
	+"WHERE BN.block_id in (## Block List ##) \n"
	+"GROUP BY block_id,block_name,## Trunc ## \n"
	+") TOT \n"
	;			
	}
	/**
	 * Unlike the hourly query, no day is added to the end bound, so records starting on the end
	 * date fall outside the range.
	 */
	protected final String _genericSummaryDAMonthlyQuery = 
	"SELECT \n"
	+"\t\tblock_id, \n"
	+"\t\t## Trunc Interval ##  start_time, \n"
	+"\t\tSUM(## Minute Calculation ##)/## Percentile ##/60 * 100 da_avail_percent \n"
	+"\tFROM ## Trunc Query Tables ##   \n"
	+"\tWHERE start_time >= TRUNC(to_timestamp('## Start Date ##', 'dd/mm/yyyy hh24:mi', 'NLS_CALENDAR=GREGORIAN')) \n"
	+"\t\tAND start_time < TRUNC(to_timestamp('## End Date ##', 'dd/mm/yyyy hh24:mi', 'NLS_CALENDAR=GREGORIAN'))   \n"
	+"\t\tAND block_id IN(## Block List ##)  \n"
	+"\tGROUP BY block_id,## DA Group By Start Time ## "
	;
	public String getDAQuery()
	{
		return _genericSummaryDAMonthlyQuery;
	}
}
