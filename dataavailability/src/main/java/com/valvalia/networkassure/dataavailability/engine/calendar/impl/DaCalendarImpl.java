/*
 * Works out a per-day availability code for each requested month from the counters behind the
 * given KPI fields. calculateAvailability looks up the entity id and calls findAllEndNodes, which
 * builds a dictionary that findEndNodes uses to gather nodes into tableNodesList. The DAO then
 * tallies the counts, and checkForAvailability turns them into codes. When no nodes are found,
 * populateFinalResultArray marks every day as not available. The steps pass tableNodesList,
 * _dictionary and _dataSourceName between them as instance state, so they must run in this order.
 */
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

/**
 * @ejb.bean name="DaCalendarSession" type = "Stateless"
 */

public class DaCalendarImpl extends AbstractStatelessSessionBean implements DaCalendarIface
{
	private static final long serialVersionUID = 1L;

	private WmExpDictionary _dictionary;
	/**
	 * Nodes gathered by findEndNodes across all fields. calculateAvailability clears this list
	 * first, but a direct call to findAllEndNodes adds to whatever it already holds.
	 */
	List tableNodesList = new ArrayList();
	Logger _logger = LogHelper.getLogger(DaCalendarImpl.class);	
	static ArrayList OldStringList;
	/**
	 * Codes stored for each day in the result arrays.
	 */
	final int NOT_AVAIL = 0;
	final int PARTIAL_AVAIL = 1;
	final int FULL_AVAIL = 2;
	final int MINUTES_IN_DAY = 1440;
	/**
	 * A daily counter value at or above this marks a day full in checkForAvailability; a value
	 * between 0 and this marks it partial.
	 */
	final int SECONDS_IN_DAY = 86400;
	String _dataSourceName = null;
	int[][] finalResultIntArray = null;
	
	public void ejbCreate()
	{	}

	public void ejbRemove()
	{
		super.ejbRemove();
	}

	/**
	 * DaCalendarImpl Constructor
	 */	
	public DaCalendarImpl(String dataSourceName)
	{
		_dataSourceName = dataSourceName;
	}

	public DaCalendarImpl()
	{	}

	/**
	 * Main calendar method for setting off the processes that
	 * determine daily availability for the given months of a year.
	 * Returns daily results in array format.
	 */
	public int[][] calculateAvailability(String dataSourceName, String entity, List fieldStringList, char[] fieldTypes, int[] month, int year)
	{

		try
		{
			// Pauses 400 ms on every call; an interruption is ignored and the work goes on.
			Thread.sleep(400);
		}
		catch(Exception e)
		{}

		// Drops nodes left over from an earlier call on this instance, so only this call's fields
		// are counted.
		tableNodesList.clear();
		int entityId = 0;
		_dataSourceName = dataSourceName;

		DaoCalendarImpl count = new DaoCalendarImpl(_dataSourceName);
		entityId = count.findEntityId(entity);
		WmEntity theEntity = new WmEntity(entity, entityId);

		findAllEndNodes( theEntity, fieldStringList, fieldTypes );
		// No countable nodes: returns one NOT_AVAIL-filled row per requested month and skips the
		// count query.
		if(tableNodesList.isEmpty())
		{
			populateFinalResultArray(month, year);
			if(_logger.isInfoEnabled())
            {
				_logger.info("CalendarImpl.calculateAvailability()" + "Field list passed in contains no nodes that can have data availability assessed");
            }
			return finalResultIntArray;
		}

		List tableCountList = findAllCounts(tableNodesList, month, year);
		finalResultIntArray = checkForAvailability(tableCountList);

		return finalResultIntArray;
	}

	/**
	 * This method determines data availability.
	 *
	 */
	public int[][] checkForAvailability(List tableCountList)
	{
		List monthFromList = null;
		// One row per month. Each month entry is a list of counter lists, each holding one Integer
		// per day. The first counter's length sets the day count, so every counter in that month
		// needs at least that many entries.
		int[][] resultArray = new int[tableCountList.size()][];
		boolean partial_avail = false;
		boolean full_avail = false;
		boolean no_avail = false;
		ListIterator list_of_counts = tableCountList.listIterator();

		int j = 0;
		while (list_of_counts.hasNext())
		{
			monthFromList = (List) list_of_counts.next();
			int num_days = ((List) monthFromList.get(0)).size();
			resultArray[j] = new int[num_days];

			for (int i = 0; i < num_days; i++)
			{
				no_avail = false;
				partial_avail = false;
				full_avail = false;
				// For each counter: a value of SECONDS_IN_DAY or more sets full, and 1 to 86399
				// sets partial. A zero or negative value sets partial if a full value came
				// earlier; otherwise a zero sets no.
				for (int k = 0; k < monthFromList.size(); k++)
				{
					Integer theValue = (Integer) ((List)monthFromList.get(k)).get(i);
					int value = theValue.intValue();

					if (value < SECONDS_IN_DAY && value > 0)
					{
						partial_avail = true;
					}
					else if (value >= SECONDS_IN_DAY)
					{
						full_avail = true;
					}
					else if (full_avail)
					{
						partial_avail = true;
					}
					else if (value == 0)
					{
						no_avail = true;
					}
				}

				// Example: counters 86400 then 0 give full plus partial, and 0 then 86400 give no
				// plus full, so both end as PARTIAL_AVAIL. A day where every counter is zero or
				// negative gets no full flag, so it ends as NOT_AVAIL.
				if (full_avail && !partial_avail && !no_avail)
				{
					resultArray[j][i] = FULL_AVAIL;
				}
				else if (full_avail && no_avail)
				{
					resultArray[j][i] = PARTIAL_AVAIL;
				}
				else if (partial_avail)
				{
					resultArray[j][i] = PARTIAL_AVAIL;
				}
				else
				{
					resultArray[j][i] = NOT_AVAIL;
				}

				if (_logger.isDebugEnabled())
				{
					_logger.debug("resulyArray ["+ j + "][" + i + "]" +
							" = " +
							resultArray[j][i]);
				}

			}

			j++;
		}

		return resultArray;

	}


	/**
	 * This method calls the method that recovers the tally list of the
	 * lowest nodes within the KPI expression.
	 * 
	 * @return a list of lists representing a list of list of the lowest counters,
	 * where each counter is about a day long.
	 */
	public List findAllCounts(List tableNodesList, int[] month, int year)
	{
		List tableCountList = new ArrayList();

		DaoCalendarImpl count = new DaoCalendarImpl(_dataSourceName);
		// Counting uses _dataSourceName, which the constructor or calculateAvailability must set
		// first.
		tableCountList = count.recoverCounts(tableNodesList, month, year);

		return tableCountList;
	}

	/**
	 * Opens a connection on _dataSourceName and builds _dictionary from it for findEndNodes. It
	 * then resolves each field into nodes. fieldTypes needs an entry for each field, and 'N' marks
	 * a group KPI.
	 */
	public void findAllEndNodes(WmEntity entity, List fieldStringList, char[] fieldTypes)
	{
		Connection conn = null;

		try
		{
			try
			{
				conn = WmDataSourceUtil.getConnection(_dataSourceName);
			}

			catch (LocalizedException e)
			{
				_logger.error(	"CalendarImpl.finadAllEndNodes()" + "(Connection to database failed for "+
								_dataSourceName );
				e.printStackTrace();
			}

			try
			{
				_dictionary = new WmProspectDictionary(conn);
			}

			catch( WmDictionaryException e)
			{
				_logger.error(	"CalendarImpl.finadAllEndNodes()" + "(Connection to dictionary failed for "+
								_dataSourceName );
				e.printStackTrace();
			}

			int len = fieldStringList.size();
			boolean groupKpi = false;

			for(int i = 0; i < len; i++ )
			{
				if(fieldTypes[i] == 'N')
				{
					groupKpi = true;
				}
				else
				{
					groupKpi = false;
				}

				findEndNodes(entity,
						     (String) fieldStringList.get(i),
						     groupKpi);
			}
		}
		catch (Exception e)
		{
			// Any exception in the loop, such as a field with no dot in findEndNodes, is logged
			// and stops the remaining fields. tableNodesList keeps the nodes gathered up to that
			// point.
			_logger.error(e);
		}
		finally
		{
			if (conn != null)
			{
				WmSqlUtil.closeConnection(conn);
			}
		}
	}

	public void findEndNodes(WmEntity entity, String field, boolean groupKpi)
	{
		// Splits at the first dot only: " cell.a.b" gives the entity "cell" once one leading space
		// is dropped, and the field "a.b". A field with no dot throws when index 1 is read.
		String[] fieldString = field.split("\\.", 2);
		String entityName = fieldString[0];

		if (entityName.charAt(0) == ' ')
		{
			entityName = entityName.substring(1);
		}

		String fieldName = fieldString[1];

		DaoCalendarImpl entityAO = new DaoCalendarImpl(_dataSourceName);
		int entityId = entityAO.findEntityId(entityName);
		WmEntity theEntity = new WmEntity(entityName, entityId);

		try
		{
			// Needs the _dictionary built by findAllEndNodes, and passes in tableNodesList to
			// receive the nodes. A dictionary failure is only logged, so later fields still run.
			_dictionary.findCalendarKPIField(theEntity, fieldName, tableNodesList, groupKpi, true);
		}
		catch (WmDictionaryException e)
		{
			_logger.error(	"DaCalendarImpl.findEndNodes()" + "(findCalendarKPIField() failed for fieldName - " + fieldName + e,
					e);
			e.printStackTrace();
		}
	}

	public void populateFinalResultArray(int[] month, int year)
	{
		Calendar cal = Calendar.getInstance();
		// Months are Calendar.MONTH values, where 0 is January. Example: {11, 0, 1} with year Y
		// gives rows of 31, 31, and 28 or 29 days.
		finalResultIntArray = new int[month.length][];

		for(int i=0; i < month.length; i++)
		{
			// the year of the first month, the next one after a January that follows another month
			if (i > 0 && month[i] == 0)
				year++;
			// start of month, so a later day of today's date cannot roll into the next month
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month[i]);
			int num_days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			finalResultIntArray[i] = new int[num_days];
			for(int j=0; j < num_days; j++)
			{
				finalResultIntArray[i][j] = NOT_AVAIL ;
			}
		}
	}
}
