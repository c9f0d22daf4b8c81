/*
 * Quarter-hour per-instance fragments that keep QuarterHourWriter's percentile and end time. The
 * table source and the expected-row skeleton are overridden so that rows are also keyed by entity
 * and local key.
 */
package com.valvalia.networkassure.dataavailability.dao.summary.impl;

public class QuarterHourInstanceWriter extends QuarterHourWriter
{
	public QuarterHourInstanceWriter()
	{
	}
	public String getTruncQueryTables()
	{
		// Each loaded block is split over its own full start_time to end_time, with no clamping to
		// the requested dates as in HourlyBasic. _default_interval is 15, set by
		// QuarterHourWriter's constructor.
		return 
		"da_loaded_blocks DA, TABLE(da_calcs.enum_timescope_to_interval(start_time,    end_time,    "
		+_default_interval
		+" )) "
		+"intervals "
				;
	}
	public String getTotalTimeStamp()
	{
		return 
		"(SELECT distinct BN.block_id,BN.block_name,DT.entity_id,COMB.local_key,## Trunc ## start_time,0 da_avail_percent \n"
		+"FROM DA_BLOCKNAMES BN,LC_LOADMAP LM,wmd_dict_table DT, \n"
		+"  TABLE(da_calcs.enum_timescope_to_interval( \n"
		+"    to_timestamp('## Start Date ##',    'dd/mm/yyyy hh24:mi'), \n"
		+"    to_timestamp('## End Date ##',    'dd/mm/yyyy hh24:mi'), \n"
		+"    ## Missing Data Minutes ##)) INTERVALS, \n"
		+"  ( \n"
		+"\t## C Query ## \n"
		+"  ) COMB \n"
		+"WHERE BN.block_id in (## Block List ##) \n"
		+"AND BN.block_name = LM.blockname \n"
		+"AND upper(LM.tabname) = DT.table_name \n"
		+"AND DT.entity_id in (## Entity Id List ##) \n"
		+"AND COMB.entity_id = DT.entity_id) TOT \n"
			;			
	}
}
