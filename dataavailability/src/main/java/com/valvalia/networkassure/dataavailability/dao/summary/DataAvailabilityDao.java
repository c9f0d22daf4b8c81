package com.valvalia.networkassure.dataavailability.dao.summary;

import com.watchmark.common.exception.LocalizedException;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Read access for the availability reports. In DataAvailabilityDaoImpl, query failures surface as
 * LocalizedException with a message key.
 */
public interface DataAvailabilityDao {
	/**
	 * Return a list of table names where the data has been loaded
	 * within the given time span
	 * @param table_names the tables to check
	 * @param startDate a start date
	 * @return a list of table names
	 * @exception LocalizedException
	 */
	public List getLoadedTables( List table_names, Date startDate ) throws LocalizedException;

	/**
	 * In DataAvailabilityDaoImpl the map is keyed by block id string, in first-seen order. A
	 * filter of "*" applies no filter.
	 */
	public Map getEntitiesAssociatedToBlockList( List blocks_list, String dataSource, String filterStr) throws LocalizedException;

	public List getBlocksAvailabiltyOverTime( String topLevelQuery, String[] block_ids, Date start_date, Date end_date, int interval, String dataSource, boolean isOnlyMissingData) throws LocalizedException;


	public List getEntityAvailabilityOverTime(Date start_date, Date end_date,
			int interval, Map entities,String dataSource,boolean missingDataOnly) throws LocalizedException;

	public List getFailedLoadedTablesInformation(Date startDate, Date endDate,String dataSource) throws LocalizedException;

	public String generateSummaryTopLevelQuery(java.util.Date start_date, java.util.Date end_date,String[] blocks_list);

	public Map getBlocksInEntitysList(String dataSourceName, String[] entityNameList) throws LocalizedException;
}
