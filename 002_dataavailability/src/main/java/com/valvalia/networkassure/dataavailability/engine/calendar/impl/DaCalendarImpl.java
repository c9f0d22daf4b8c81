package com.valvalia.networkassure.dataavailability.engine.calendar.impl;

import com.valvalia.networkassure.dataavailability.dao.daoCalendar.impl.DaoCalendarImpl;
import com.valvalia.networkassure.dataavailability.engine.calendar.DaCalendarIface;
import com.watchmark.common.ejb.AbstractStatelessSessionBean;
import com.watchmark.common.exception.LocalizedException;
import com.watchmark.common.expressions.WmDictionaryException;
import com.watchmark.common.expressions.WmEntity;
import com.watchmark.common.expressions.WmExpDictionary;
import com.watchmark.common.expressions.dictionary.WmProspectDictionary;
import com.watchmark.common.logging.LogHelper;
import com.watchmark.common.util.WmSqlUtil;
import com.watchmark.prospect.datasources.WmDataSourceUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;

import org.apache.log4j.Logger;

public class DaCalendarImpl extends AbstractStatelessSessionBean implements DaCalendarIface {
	private static final long serialVersionUID = 1L;
	private WmExpDictionary _dictionary;

	static ArrayList OldStringList;

	List tableNodesList = new ArrayList();

	Logger _logger = LogHelper.getLogger(DaCalendarImpl.class);

	final int NOT_AVAIL = 0;

	final int PARTIAL_AVAIL = 1;

	final int FULL_AVAIL = 2;

	final int MINUTES_IN_DAY = 1440;

	final int SECONDS_IN_DAY = 86400;

	String _dataSourceName = null;;

	int[][] finalResultIntArray = null;

	public void ejbCreate() {

	}

	/**
	 * Required by container but not used
	 */
	@Override
	public void ejbRemove() {
		super.ejbRemove();
	}

	/**
	 * This is a Constructor.
	 */
	public DaCalendarImpl(String dataSourceName) {
		_dataSourceName = dataSourceName;
	}

	public DaCalendarImpl() {

	}

	/***
	 * This method is a TopLevel method for calling all the other logic necessary
	 * to assess data availability.
	 * 
	 * @param entity
	 *            - this is the name of a entity which
	 *            references (could be indirectly) all tables the fields belong to
	 *            which are passed in with the fieldStringList. i.e., the attribute
	 *            FOO is really found in entities A, B, C. Entity A is the entity
	 *            being passed in. If this is a LookupEntity or logical, it may
	 *            reference several entities with tables and eventually FOO from C.
	 * 
	 * @param fieldStringList
	 *            - This is a list of strings containing the fields that need to
	 *            have their data availability assessed.
	 * 
	 * @param fieldTypes - parallel char array representing for each field
	 *        whether it is a delta counter, group counter, or a kpi
	 * 
	 * @param month - array of int represents the month. This method supports
	 *        creating Data availabilty for several months within a calendar
	 *        year
	 * @param year - int represents the year
	 */
	public int[][] calculateAvailability(String dataSourceName, String entity, List fieldStringList, char[] fieldTypes, int[] month,
			int year) {
		// short pause before the availability is assessed
		try {
			Thread.sleep(400);
		} catch (Exception e) {

		}
		tableNodesList.clear();
		int entityId = 0;

		_dataSourceName = dataSourceName;
		DaoCalendarImpl count = new DaoCalendarImpl(_dataSourceName);
		entityId = count.findEntityId(entity);
		WmEntity theEntity = new WmEntity(entity, entityId);

		findAllEndNodes(theEntity, fieldStringList, fieldTypes);

		if (tableNodesList.isEmpty()) {
			populateFinalResultArray(month);
			if (_logger.isInfoEnabled()) {
				_logger.info("CalendarImpl.calculateAvailability()"
						+ "Field list passed in contains no nodes that can have data availability assessed");
			}
			return finalResultIntArray;
		}

		List tableCountList = findAllCounts(tableNodesList, month, year);
		finalResultIntArray = checkForAvailability(tableCountList);

		return finalResultIntArray;

	}

	/*****************************************************************************************
	 * This Method goes through tableCount and enumerates each element to determine
	 * whether for each slot of the month if the counter is available for the WHOLE
	 * day, PARTIAL DAY, OR NOT AT ALL. First the value is looked at for each counter
	 * for each row of the datatype, if there is data for one of them, flag is set to
	 * true, if there is data found for another but all 24 hrs, flag remains true.
	 * Once each row has been evaluated, we look at the values of the flag and
	 * determine which of the 3 cases this represents and update the resultArray to
	 * represent it.
	 * 
	 * @param tableCountList
	 *          - contains the tables*counter up to 24 hrs, for each day.
	 * 
	 * @return resultArray - Number of rows are number of months * number of days for
	 *         each month. Contains the results of evaluation of tableCountsList.
	 *********************************************************************************/
	public int[][] checkForAvailability(List tableCountList) {
		List monthFromList = null;

		int[][] resultArray = new int[tableCountList.size()][];

		boolean partial_avail = false;
		boolean full_avail = false;
		boolean no_avail = false;

		ListIterator list_of_counts = tableCountList.listIterator();
		int j = 0;
		while (list_of_counts.hasNext()) {
			// get one month of data
			monthFromList = (List) list_of_counts.next();
			// get day count for the month
			int num_days = ((List) monthFromList.get(0)).size();
			resultArray[j] = new int[num_days];

			for (int i = 0; i < num_days; i++) {
				no_avail = false;
				partial_avail = false;
				full_avail = false;
				for (int k = 0; k < monthFromList.size(); k++) {
					// for each countsByTable list
					Integer theValue = (Integer) ((List) monthFromList.get(k)).get(i);
					int value = (int) theValue;

					if ((value < SECONDS_IN_DAY) && (value > 0)) {
						partial_avail = true;
					} else if (value >= SECONDS_IN_DAY) {
						full_avail = true;
					} else if (full_avail) {
						partial_avail = true;
					} else if (value == 0) {
						no_avail = true;
					}
				}
				if (full_avail && !partial_avail && !no_avail) {
					resultArray[j][i] = FULL_AVAIL;
				} else if (full_avail && no_avail) {
					resultArray[j][i] = PARTIAL_AVAIL;
				} else if (partial_avail) {
					resultArray[j][i] = PARTIAL_AVAIL;
				} else {
					resultArray[j][i] = NOT_AVAIL;
				}

				if (_logger.isDebugEnabled()) {
					_logger.debug("resulyArray [" + j + "][" + i + "]" + " = " + resultArray[j][i]);
				}
			}

			j++;
		}
		return resultArray;
	}

	/***
	 * This method should be called only after findAllEndNodes, which creates
	 * tableNodesList which is passed into this method. This method calls
	 * DaoCalendarImpl.recoverCounts, which retrieves the counts per day per node
	 * for the requested months.
	 * 
	 * @param tableNodesList
	 *          - A list which contains a list for each table which the calculation
	 *          of Data Availability must fill, and contains list[2] where the
	 *          position[0]-tablename, position[1]-list of counters/kpis,
	 *          position[2]-list of counts for each slot of each month.
	 * @param month
	 *          - An integer array representing the months for which the count
	 *          query is to be constructed.
	 * @param year
	 *          - integer representing the year for the count query
	 * @return the counts recovered for the given nodes
	 */
	public List findAllCounts(List tableNodesList, int[] month, int year) {

		List tableCountList = new ArrayList();

		DaoCalendarImpl count = new DaoCalendarImpl(_dataSourceName);

		tableCountList = count.recoverCounts(tableNodesList, month, year);

		return tableCountList;

	}
	
	/***************************************************************************
	 *	findAllEndNodes - see javadoc for findEndNodes for a description
	 * 
	 * @param entity - the entity referencing the fields
	 * @param fieldStringList - A list of strings describing all fields.
	 * @param fieldTypes - A char[] representing whether each field is a Delta,
	 * 	     Group Counter, or a Kpi.
	 **************************************************************************/
	public void findAllEndNodes(WmEntity entity, List fieldStringList,char[] fieldTypes) {
		Connection conn = null;
		try {
			try {
				conn = WmDataSourceUtil.getConnection(_dataSourceName);
			} catch (LocalizedException e) {
				_logger.error("CalendarImpl.finadAllEndNodes()(Connection to database failed for " + _dataSourceName, e);
			}

			try {
				_dictionary = new WmProspectDictionary(conn);
			} catch (WmDictionaryException e) {
				_logger.error("CalendarImpl.finadAllEndNodes()(Connection to dictionary failed for " + _dataSourceName, e);
			}
			int len = fieldStringList.size();
			boolean groupKpi = false;

			for (int i = 0; i < len; i++) {
				if(fieldTypes[i] == 'N'){
					groupKpi = true;
				} else {
					groupKpi = false;
				}
				findEndNodes(entity,(String) fieldStringList.get(i),groupKpi);
			}
			

		} catch (Exception e) {
			_logger.error(e);
		} finally {
			if (conn != null) {
				WmSqlUtil.closeConnection(conn);
			}
		}
	}
	
	/********************************************************************************************
	 * This method finds the endNodes WmExpField which will have the actual tables that have the
	 * counters which need to be assessed.  NOT AS GENERIC AS findAllEndNodes!!!!!
	 * 
	 * @param entity - the entity which references the table
	 * @param field - the field which is being evaluated
	 ********************************************************************************************/
	public void findEndNodes(WmEntity entity, String field, boolean groupKpi) {


		String []fieldString = field.split("\\.", 2);
		
		String entityName = fieldString[0];
		if(entityName.charAt(0) == ' ')
			entityName = entityName.substring(1);
		
		String fieldName = fieldString[1];
		
		DaoCalendarImpl entityAO = new DaoCalendarImpl(_dataSourceName);
		
		int entityId = entityAO.findEntityId(entityName);
		WmEntity theEntity = new WmEntity(entityName, entityId);
		try {
			_dictionary.findCalendarKPIField(theEntity, fieldName, tableNodesList, groupKpi, true);
		} catch (WmDictionaryException e) {
			_logger.error("DaCalendarImpl.findEndNodes()(findCalendarKPIField() failed for fieldName - " + fieldName + e, e);
			e.printStackTrace();
		}

		return;
	}
	/**
	 * If there are no nodes to go through, there is no table count to recover but a
	 * resultant tablecount must be returned that has zeros all the way through.
	 * This guarantees that we cannot have a null out
	 * 
	 * @param month
	 *          - the months for which finalResultIntArray is filled with zeros
	 */
	public void populateFinalResultArray(int[] month) {
		Calendar cal = Calendar.getInstance();
		finalResultIntArray = new int[month.length][];

		for (int i = 0; i < month.length; i++) {
			// start of month so the month change cannot roll over into the next one
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.MONTH, month[i]);

			int num_days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			finalResultIntArray[i] = new int[num_days];
			for (int j = 0; j < num_days; j++) {
				finalResultIntArray[i][j] = 0;
			}
		}
	}
}
