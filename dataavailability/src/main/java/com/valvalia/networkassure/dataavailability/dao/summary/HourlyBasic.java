package com.valvalia.networkassure.dataavailability.dao.summary;

/**
 * This class consists all the methods to fetch the aggregate query.
 * All the fragment of query are generalized in abstract class to fetch the aggregate data
 * @see DataAvailabilityWriter
 */
public abstract class HourlyBasic  extends DataAvailabilityWriter
{
	/**
	 * Exact hour calculation which will basically calculate the end time of a record from the aggregate query
	 */
	public abstract String getEndTimeCalculation();
	/**
	 * Returns the minute value of a hour.
	 */
	public abstract String getPercentile();
	/**
	 * Returns the hour truncate from a date
	 */
	public String getTruncInterval()
	{
		// Floors the seconds since midnight to a whole bucket of ## Percentile ## minutes, then
		// converts back to a fraction of a day. With 15: 10:37 is 38220 s, 38220/900 floors to 42,
		// and 42*15/60/24 of a day gives 10:30.
		return "TRUNC(intervals.tstamp) + FLOOR(to_char(intervals.tstamp,'SSSSS')/ (60*## Percentile ##))*## Percentile ##/60/24";
	}
	/**
	 * Minutes calculation for hourly aggregate query
	 */
	public String getIntervalMinuteCalculation()
	{
		return "intervals.minutes";
	}
	/**
	 * Missing data minutes 
	 */
	public String getMissingDataCalculation()
	{
		// The filler step equals the bucket length, so getTotalTimeStamp yields one zero-percent
		// row per bucket.
		return getPercentile();
	}
	/**
	 * Static hour trunc value for hourly aggregate query 
	 */
	public String getTrunc()
	{
		return  "tstamp";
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
	 * Percent is minutes found in the bucket over bucket minutes, so 45 of 60 gives 75. The end
	 * bound adds one day so that the whole end date is included.
	 */
	protected final String _genericSummaryDAHourlyQuery = 
	"SELECT \n"
	+"\tblock_id, \n"
	+"\tstart_time,  \n"
	+"\tsum(minutes) / ## Percentile ## * 100 da_avail_percent \n"
	+"FROM  \n"
	+"(SELECT block_id, \n"
	+"\t## Trunc Interval ## start_time, \n"
	+"   ## Minute Calculation ##  minutes  \n"
	+"FROM ## Trunc Query Tables ## \n"
	+"WHERE start_time >= TRUNC(to_timestamp('## Start Date ##', 'dd/mm/yyyy hh24:mi', 'NLS_CALENDAR=GREGORIAN')) \n"
	+"    AND start_time < TRUNC(to_timestamp('## End Date ##', 'dd/mm/yyyy hh24:mi', 'NLS_CALENDAR=GREGORIAN'))  +1 \n"
	+"    AND block_id IN(## Block List ##) \n"
	+")T \n"
	+"GROUP BY block_id,## DA Group By Start Time ##"
	;	
	/**
	 * Returns Table information for hourly aggregate query
	 */
	public String getTruncQueryTables()
	{
		// greatest and least clip each loaded record to the report window before it is split into
		// _default_interval steps, so time outside the window is never counted.
		return 
		"da_loaded_blocks DA, TABLE(da_calcs.enum_timescope_to_interval( greatest(start_time,to_timestamp('## Start Date ##', 'dd/mm/yyyy hh24:mi', 'NLS_CALENDAR=GREGORIAN')), least(end_time,to_timestamp('## End Date ##', 'dd/mm/yyyy hh24:mi', 'NLS_CALENDAR=GREGORIAN')), "+_default_interval+" )) intervals ";
	}
	/**
	 * Returns Start time group by information for hourly aggregate query
	 */
	public String getDAStartTimeGroupby()
	{
		return "start_time";
	}
	/**
	 * Returns the aggregate query string for Hourly.
	 * @see com.valvalia.networkassure.dataavailability.dao.summary.DataAvailabilityWriter#getDAQuery()
	 */
	public String getDAQuery()
	{
		return _genericSummaryDAHourlyQuery;
	}
}
