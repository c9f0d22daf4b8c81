/*
 * Weekly SQL template that also splits totals by entity and local key. getTotalTimeStamp returns a
 * subquery that joins the enumerated time intervals with the block names, the load map, the
 * dictionary table and the ## C Query ## rows, then groups by block, entity, local key and week.
 * The other weekly fragments come from WeeklyWriter.
 */
package com.valvalia.networkassure.dataavailability.dao.summary.impl;

public class WeeklyInstanceWriter extends WeeklyWriter{
	/**
	 * Week index: Percentile 60/24/7 is pasted in without brackets, so the time_diff result is
	 * divided by 60, then 60, 24 and 7 in turn.
	 */
	private String _weeklyTotalTimeStamp = "( SELECT block_id,block_name, entity_id, local_key, min(start_time) start_time, 0 da_avail_percent  FROM \n"+
										 "( SELECT block_id,block_name, DT.entity_id, COMB.local_key,TRUNC(tstamp) start_time, \n"+
										 "TRUNC(DA_CALCS.time_diff(to_timestamp('## Start Date ##',    'dd/mm/yyyy hh24:mi'),tstamp)/60/ ## Percentile ## ) week\n" +
										 "FROM  TABLE(da_calcs.enum_timescope_to_interval( \n"+
										 " \t\t\t\t\t\tto_timestamp('## Start Date ##',    'dd/mm/yyyy hh24:mi'),\n  "+
										 "\t\t\t\t\t\tto_timestamp('## End Date ##',    'dd/mm/yyyy hh24:mi'),  \n  "+
										 "\t\t\t\t## Missing Data Minutes ##)), DA_BLOCKNAMES BN  ,LC_LOADMAP LM,wmd_dict_table DT, \n"+
										 "( ## C Query ## \n) "+ 
										 "COMB\n"+
										 "WHERE BN.block_id in (## Block List ##) \n"+
										 "AND BN.block_name = LM.blockname \n"+
										 "AND upper(LM.tabname) = DT.table_name \n"+
										 "AND DT.entity_id in (## Entity Id List ##) \n"+
										 "AND COMB.entity_id = DT.entity_id \n"+
										 ") GROUP BY block_id,block_name,entity_id, local_key, week) TOT";

	public String getIntervalMinuteCalculation()
	{
		return "DA_CALCS.time_diff(start_time,end_time)/60";
	}

	public String getTotalTimeStamp()
	{
		return _weeklyTotalTimeStamp;
	}

}
