/*
 * Assembles report SQL by filling '## Name ##' markers in fixed templates with text from abstract
 * hooks and from the dates, block ids and instance mappings set on the writer. Subclasses supply
 * the interval-specific fragments such as truncation, end-time and minute calculations. Callers
 * set the start date, end date and block ids. For the instance report they also call
 * setInstanceMapping first, then call generateSummaryReport or generateInstanceReport. Missing
 * inputs raise a LocalizedException, and the writer keeps its state between calls.
 */
package com.valvalia.networkassure.dataavailability.dao.summary;

import com.valvalia.networkassure.dataavailability.dao.summary.impl.QueryData;
import com.watchmark.common.exception.LocalizedException;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

public abstract class DataAvailabilityWriter {

	/**
	 * Per-instance template: the inner query turns loaded minutes per block, entity, local key and
	 * truncated start time into a percentage. That result is outer-joined with the Total TimeStamp
	 * grid of zero rows, so intervals without data still appear.
	 */
	private final String instanceReport =
		"SELECT\t\n" +
		"  TOT.block_id, \n" +
		"  TOT.block_name, \n" +
		"  TOT.entity_id, \n" +
		"  TOT.local_key, \n" +
		"  to_char(DA.first_loaded_time,'DD/MM/YYYY HH24:MI:SS') loaded_time, \n" +
		"  to_char(DA.first_available_time,'DD/MM/YYYY HH24:MI:SS') first_available, \n" +
		"  to_char(TOT.start_time,'DD/MM/YYYY HH24:MI:SS') start_time, \n" +
		"  to_char(## End Time ##,'DD/MM/YYYY HH24:MI:SS') end_time, \n" +
		"  ROUND(TOT.da_avail_percent+NVL(DA.da_avail_percent,0), 2) percent_avail \n" +
		"FROM \n" +
		"( \n" +
		"SELECT \n" +
		"    block_id, \n" +
		"    start_time, \n" +
		"    entity_id, \n" +
		"    local_key, \n" +
		"    min(loaded_time) first_loaded_time, \n" +
		"    min(start_time) first_available_time, \n" +
		"    sum(minutes)/ ## Percentile ## *100 da_avail_percent \n" +
		"FROM \n" +
		"( \n" +
		"SELECT block_id, \n" +
		"     DA.entity_id, \n" +
		"     DA.local_key, \n" +
		"     ## Trunc Interval ## start_time, \n" +
		"     loaded_time, \n" +
		"     ## Minute Calculation ## minutes \n" +
		"FROM ## Trunc Query Tables ##, \n" +
		"  ( \n" +
		"\t## C Query ## \n" +
		"  ) C \n" +
		"WHERE start_time >= TRUNC(to_timestamp('## Start Date ##',    'dd/mm/yyyy hh24:mi')) \n" +
		"   AND start_time < TRUNC(to_timestamp('## End Date ##',    'dd/mm/yyyy hh24:mi')) +1 \n" +
		"   AND block_id IN(## Block List ##) \n" +
		"   AND DA.entity_id = C.entity_id \n" +
		"   AND DA.local_key = C.local_key \n" +
		")T \n" +
		"GROUP BY block_id,entity_id,local_key,start_time \n" +
		") DA, \n" +
		"## Total TimeStamp ## \n" +
		"WHERE DA.block_id (+)= TOT.block_id \n" +
		"AND DA.start_time (+)= TOT.start_time \n" +
		"AND DA.entity_id (+)= TOT.entity_id \n" +
		"AND DA.local_key (+)= TOT.local_key \n" +
		"ORDER BY TOT.block_id,TOT.entity_id,TOT.local_key,TOT.start_time";

	/**
	 * Per-block template: the DA subquery from getDAQuery is outer-joined with the zero-filled
	 * time grid, adding its percentage to the grid's 0.
	 */
	private final String summaryReport =
		"SELECT \n" +
		"\tTOT.block_id, \n" +
		"\tTOT.block_name, \n" +
		"\tto_char(TOT.start_time,'DD/MM/YYYY HH24:MI:SS') start_time, \n" +
		"\tto_char(## End Time ##,'DD/MM/YYYY HH24:MI:SS') end_time, \n" +
		"\tROUND( TOT.da_avail_percent+NVL(DA.da_avail_percent,0), 2) percentile\n" +
		"FROM \n" +
		"\t(## DA Query ## \n" +
		"\t) DA, \n" +
		" ## Total TimeStamp ## \n" +
		"WHERE DA.block_id (+)= TOT.block_id \n" +
		"AND DA.start_time (+)= TOT.start_time \n" +
		"ORDER BY TOT.block_id,TOT.start_time";
	
	protected int _default_interval = 0;
	protected Date _startDate = null;
	protected Date _endDate = null;
	protected List _blockIds = null;
	/**
	 * Entity ids gathered by setInstanceMapping, one per map entry, for the Entity Id List marker.
	 */
	protected List _entityIds = new ArrayList();

	abstract public String getEndTimeCalculation();
	abstract public String getPercentile();
	abstract public String getTruncInterval();
	abstract public String getIntervalMinuteCalculation();
	abstract public String getTruncQueryTables();
	abstract public String getMissingDataCalculation();
	abstract public String getTrunc();
	abstract public String getTotalTimeStamp();
	abstract public String getDAStartTimeGroupby();
	abstract public String getDAQuery();
	
	// Returns " + 1" when start and end dates fall on the same day, otherwise an empty string
	protected String getEndDateOffset(){
		// Compares calendar fields in the default time zone; e.g. start 10:00 and end 18:00 on one
		// date yield ' + 1', different dates yield ''.
		Calendar startDateCal = Calendar.getInstance();
		Calendar endDateCal = Calendar.getInstance();

		startDateCal.setTime(_startDate);
		endDateCal.setTime(_endDate);
		String dateOffset = "";

		if (startDateCal.get(Calendar.YEAR) == endDateCal.get(Calendar.YEAR)
				&& startDateCal.get(Calendar.MONTH) == endDateCal.get(Calendar.MONTH)
				&& startDateCal.get(Calendar.DAY_OF_YEAR) == endDateCal.get(Calendar.DAY_OF_YEAR)) {
			// Start and end fall on the same day
			dateOffset =  " + 1";
		}

		return dateOffset;
	}
	
	/**
	 * Grid of zero-percent rows per block and truncated interval, built from the database table
	 * function over the start and end dates; hooks fill its Trunc and Missing Data Minutes
	 * markers.
	 */
	protected final String _genericSummaryTotalTimeStamp =
		"(SELECT block_id,block_name,"+
		" ## Trunc ## start_time,0 da_avail_percent \n" +
		"FROM \n" +
		"\tTABLE(da_calcs.enum_timescope_to_interval( \n" +
		" \t\t\t\t\t\tto_timestamp('## Start Date ##',    'dd/mm/yyyy hh24:mi'), \n" +
		"  \t\t\t\t\t\tto_timestamp('## End Date ##',    'dd/mm/yyyy hh24:mi'), \n" +
		"  \t\t\t\t## Missing Data Minutes ##)), DA_BLOCKNAMES BN \n" +
		"WHERE BN.block_id in (## Block List ##) \n" +
		"GROUP BY block_id,block_name,## Trunc ## \n" +
		") TOT \n";

	/**
	 * Same zero grid, widened to each block, entity and local key combination: blocks link to
	 * entities through the load map and dictionary tables, and to local keys through the C query.
	 */
	protected final String _genericInstanceTotalTimeStamp =
		"(SELECT distinct BN.block_id,BN.block_name,DT.entity_id,COMB.local_key,## Trunc ## start_time,0 da_avail_percent \n" +
		"FROM DA_BLOCKNAMES BN,LC_LOADMAP LM,wmd_dict_table DT, \n" +
		"  TABLE(da_calcs.enum_timescope_to_interval( \n" +
		"    to_timestamp('## Start Date ##',    'dd/mm/yyyy hh24:mi'), \n" +
		"    to_timestamp('## End Date ##',    'dd/mm/yyyy hh24:mi'), \n" +
		"    ## Missing Data Minutes ##)) INTERVALS, \n" +
		"  ( \n" +
		"\t## C Query ## \n" +
		"  ) COMB \n" +
		"WHERE BN.block_id in (## Block List ##) \n" +
		"AND BN.block_name = LM.blockname \n" +
		"AND upper(LM.tabname) = DT.table_name \n" +
		"AND DT.entity_id in (## Entity Id List ##) \n" +
		"AND COMB.entity_id = DT.entity_id) TOT \n";

	/**
	 * Per-entity template that selects the entity id and the named attribute as local_key from the
	 * given table, limited to the listed instances.
	 */
	protected final String C_QUERY =
		"SELECT DISTINCT ## Entity Id ## "+
		"entity_id,"+
		"## FDN ATTR ## "+
		"local_key FROM ## NC_TABLE ## "+
		"where ## FDN ATTR ## "+
		"in (## Instance List ##)";

	protected String _cQuery = null;

	/**
	 * Quoting keeps any '$' or '\' in the combined query literal when it serves as a replaceAll
	 * replacement.
	 */
	private String getCQuery(){
		return Matcher.quoteReplacement(_cQuery);
	}

	public void setReportInterval(int interval){
		_default_interval = interval;
	}

	public void setStartDate(Date date){
		_startDate = date;
	}

	public Date getStartDate(){
		return _startDate;
	}

	public void setEndDate(Date date){
		_endDate = date;
	}

	public Date getEndDate(){
		return _endDate;
	}

	public void setBlockIds(List blockIds){
		_blockIds = blockIds;
	}

	public List getBlockIds(){
		return _blockIds;
	}
	
	
	/**
	 * Fills one C_QUERY per map entry and joins them into _cQuery; e.g. two entries give 'q1\n
	 * UNION ALL q2'. An empty map leaves _cQuery and _entityIds unchanged.
	 */
	public void setInstanceMapping(Map instances) {

		Set keySet = instances.keySet();
		Iterator keyIter = keySet.iterator();
		String query = null;
		List cQuery = new ArrayList();

		while (keyIter.hasNext()){

			QueryData queryData = (QueryData) instances.get(keyIter.next());
			int entityId = queryData.getEntityId();
			_entityIds.add(new Integer(entityId));

			query = C_QUERY.replaceAll("## Entity Id ##", new Integer(entityId).toString());
			query = query.replaceAll("## FDN ATTR ##", queryData.getFDNAttr());
			query = query.replaceAll("## NC_TABLE ##",  queryData.getNCTable());
			queryData.getNCTable();
			List localKeys = queryData.getInstances();
			query = query.replaceAll("## Instance List ##", Matcher.quoteReplacement(getCommaSeparatedStrings(localKeys)));
			cQuery.add(query);
		}
		if (!cQuery.isEmpty()){
			// Join the per-entity queries with UNION ALL
			StringBuffer commaSeparatedUnionList = new StringBuffer();
			// Every query except the last is followed by a newline and UNION ALL, so no separator
			// trails the final one.
			for (int index = 0; index < cQuery.size() -1 ; index++){
				commaSeparatedUnionList.append((String) cQuery.get(index));
				commaSeparatedUnionList.append("\n");
				commaSeparatedUnionList.append(" UNION ALL ");
			}
			commaSeparatedUnionList.append((String) cQuery.get(cQuery.size() -1));
			_cQuery = commaSeparatedUnionList.toString();
		}
	}


	/**
	 * Empty lists give an empty string; e.g. [a, O'K] becomes 'a','O''K'.
	 */
	private String getCommaSeparatedStrings(List list){
		StringBuffer commaSeparatedList = new StringBuffer();
		if (!list.isEmpty()){
			for (Iterator listItr = list.iterator(); listItr.hasNext();){
				// single quotes are doubled so values stay inside the SQL string literal
				commaSeparatedList.append("'" + String.valueOf(listItr.next()).replace("'", "''") + "'");
				if (listItr.hasNext()){
					commaSeparatedList.append(",");
				}
			}
		}

		return commaSeparatedList.toString();
	}

	/**
	 * Numbers are written as they are; other values must parse as a BigDecimal, so ' 12 ' becomes
	 * 12 while 'x' throws a NumberFormatException.
	 */
	private String getCommaSeparatedNumerics(List list){
		StringBuffer commaSeparatedList = new StringBuffer();
		if (!list.isEmpty())
		{
			for (Iterator listItr = list.iterator(); listItr.hasNext();){
				Object value = listItr.next();
				if (value instanceof Number){
					commaSeparatedList.append(value);
				}
				else {
					// each value must parse as a number before it becomes part of the SQL text
					commaSeparatedList.append(new BigDecimal(String.valueOf(value).trim()).toPlainString());
				}
				if (listItr.hasNext()){
					commaSeparatedList.append(",");
				}
			}
		}

		return commaSeparatedList.toString();
	}

	/**
	 * The C Query and Entity Id List markers are filled after generateReport, because text
	 * inserted by the hooks, such as the instance grid, carries them too.
	 */
	public String generateInstanceReport() throws LocalizedException {
		String query = generateReport(instanceReport);

		if (_cQuery == null || _entityIds.isEmpty()){
			throw new LocalizedException("availability.incomplete_report_data_parameters");
		}
		query = query.replaceAll("## C Query ##", getCQuery());
		query = query.replaceAll("## Entity Id List ##", getCommaSeparatedNumerics(_entityIds));

		return query;
	}

	/**
	 * Replaces the parameter markers in the summaryReport template
	 * @return The populated summaryReport SQL
	 * @throws LocalizedException
	 */
	public String generateSummaryReport() throws LocalizedException {
		// The DA query goes in before generateReport so the markers it carries are filled with the
		// rest of the template.
		String report = summaryReport.replaceAll("## DA Query ##", getDAQuery());

		return generateReport(report);
	}


	/** Replaces the parameter markers in the given report template
	* @return The populated report SQL
	* @throws LocalizedException
	*/
	private String generateReport(String report) throws LocalizedException{
		
		validateReportParameters();

		String outputReport = report;
		// Total TimeStamp goes in first so the Trunc, Missing Data Minutes, Block List and date
		// markers inside the grid are replaced by the later steps.
		outputReport = outputReport.replaceAll("## Total TimeStamp ##", getTotalTimeStamp());
		outputReport = outputReport.replaceAll("## End Time ##", getEndTimeCalculation());
		outputReport = outputReport.replaceAll("## Trunc Interval ##", getTruncInterval());
		outputReport = outputReport.replaceAll("## DA Group By Start Time ##", getDAStartTimeGroupby());
		outputReport = outputReport.replaceAll("## Percentile ##", getPercentile());
		outputReport = outputReport.replaceAll("## Minute Calculation ##", getIntervalMinuteCalculation());
		outputReport = outputReport.replaceAll("## Trunc Query Tables ##", getTruncQueryTables());
		outputReport = outputReport.replaceAll("## Missing Data Minutes ##", getMissingDataCalculation());
		outputReport = outputReport.replaceAll("## Trunc ##", getTrunc());
		outputReport = outputReport.replaceAll("## Block List ##", getCommaSeparatedNumerics(getBlockIds()));
		// Day/month/year with 24-hour time, matching the 'dd/mm/yyyy hh24:mi' masks used inside
		// the templates.
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		outputReport = outputReport.replaceAll("## Start Date ##", dateFormat.format(getStartDate()));
		outputReport = outputReport.replaceAll("## End Date ##", dateFormat.format(getEndDate()));
		outputReport = outputReport.replaceAll("## Date Offset ##", getEndDateOffset());

		return outputReport;
	}

	/**
	 * Checks that mandatory data has been set
	 * @throws LocalizedException
	 */
	private void validateReportParameters() throws LocalizedException{
		// Start date, end date and a non-empty block list are required; entity data is checked
		// only by generateInstanceReport.
		if (getStartDate() == null ||
				getEndDate() == null ||
				getBlockIds() == null ||
				getBlockIds().isEmpty()){
			throw new LocalizedException("availability.incomplete_report_data_parameters");
		}
	}
}
