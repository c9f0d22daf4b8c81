/*
 * Builds per-day figures for several tables over a run of months, and looks up entity ids by name,
 * using connections from a named data source. recoverCounts opens one connection and walks the
 * months. For each table, formulateQuery appends SQL to a shared buffer, which is then run to fill
 * a day-indexed list. The result nests months, then tables, then one Integer per day. Each day's
 * value is total measurement seconds divided by distinct instances, and days with no row stay at
 * zero.
 */
package com.valvalia.networkassure.dataavailability.dao.daoCalendar.impl;

import com.valvalia.networkassure.dataavailability.dao.daoCalendar.DaoCalendarIface;
import com.watchmark.common.logging.LogHelper;
import com.watchmark.common.util.WmSqlUtil;
import com.watchmark.prospect.datasources.WmDataSourceUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DaoCalendarImpl implements DaoCalendarIface {

	Logger _logger = LogHelper.getLogger(DaoCalendarImpl.class);
	String _dataSourceName = null;

	public DaoCalendarImpl(String dataSourceName) {
		_dataSourceName = dataSourceName;
	}

	/**
	 * recoverCounts
	 * 
	 * @param tableNodesList
	 *            tables with their non-null columns
	 * @param month
	 *            zero-based months
	 * @param year
	 *            year of the first month
	 * @return List
	 */
	public List recoverCounts(List tableNodesList, int[] month, int year) {

		List countList = new ArrayList();
		Connection connection = null;
		int lastDay = 0;
		int currentMonth = 0;

		try {

			connection = WmDataSourceUtil.getConnection(_dataSourceName);

			// Loop through to get counts for each requested month
			for (int mon = 0; mon < month.length; mon++) {
				List tableCountList = new ArrayList();

				// An index of 0 after the first entry means the run wrapped past December, so the
				// year advances; e.g. months {10, 11, 0} with year Y query November and December
				// of Y, then January of Y+1.
				if (mon > 0 && month[mon] == 0)
					year++;

				// Length of current month
				if (month[mon] == 1) {
					// February gets 29 days when the year divides by 4, else 28; zero-based months
					// 3, 5, 8 and 10 get 30, the rest 31.
					if (year % 4 == 0) {
						lastDay = 29;
					} else {
						lastDay = 28;
					}
				} else if (month[mon] == 3 || month[mon] == 5 || month[mon] == 8 || month[mon] == 10) {
					lastDay = 30;
				} else {
					lastDay = 31;
				}

				// Increment Month by one
				currentMonth = month[mon] + 1;

				StringBuffer uuid_buffer = new StringBuffer("");
				StringBuffer query_buffer = new StringBuffer("");
				StringBuffer month_buffer = new StringBuffer("");

				int tableNodesListSize = tableNodesList.size();

				for (int i = 0; i < tableNodesListSize; i++) {
					tableCountList.add(new ArrayList());

					// formulateQuery appends rather than replaces, so the buffer must be empty
					// here; it is cleared after both successful and failed runs below.
					query_buffer = formulateQuery(i, currentMonth, year, lastDay, tableNodesList, query_buffer);

					if (_logger.isDebugEnabled()) {
						_logger.debug("Query is:" + query_buffer.toString());
					}

					// Pre-filling lastDay zeros makes days without rows read as 0 and lets
					// set(daynum - 1) reach any day from 1 to lastDay.
					for (int r = 0; r < lastDay; r++)
						((List) tableCountList.get(i)).add(new Integer(0));

					ResultSet rs = null;
					Statement stmt = null;

					try {
						stmt = connection.createStatement();
						rs = stmt.executeQuery(query_buffer.toString());

						while (rs.next()) {

							// Column 1 is the day as 'DD' text read as an int; e.g. '07' gives 7
							// and lands at index 6.
							int daynum = rs.getInt(1);
							int totalSeconds = rs.getInt(2);
							int numInstances = rs.getInt(3);
							// Integer division: 125 seconds over 2 instances gives 62; zero
							// instances give 0 instead of dividing by zero.
							int totalPerInstance = (numInstances == 0) ? 0 : (totalSeconds / numInstances);
							((List) tableCountList.get(i)).set(daynum - 1, new Integer(totalPerInstance));
						}

						// Clear Buffer After Each Execution
						uuid_buffer.delete(0, uuid_buffer.length());
						query_buffer.delete(0, query_buffer.length());
						month_buffer.delete(0, month_buffer.length());
					} catch (SQLException e) {
						// A failing table is logged and keeps its zero-filled list, so the table
						// positions still line up with tableNodesList.
						_logger.error("DaoCalendarImpl.recoverCounts()" + "(SQL query failed for table" + ((List) tableNodesList.get(i)).get(0) + " - " + e, e);
						query_buffer.delete(0, query_buffer.length());
					} finally {
						WmSqlUtil.closeResultSet(rs);
						WmSqlUtil.closeStatement(stmt);
					}

				} // for multiple tables loop
				countList.add(tableCountList);
			} // for month loop
		} catch (Exception e) {
			// Any other failure ends the loops; months already added are still returned.
			_logger.error(e);
		} finally {
			WmSqlUtil.closeConnection(connection);
		}

		return countList;
	}

	/**
	 * Formulate Query
	 * 
	 * @return StringBuffer
	 */
	public StringBuffer formulateQuery(int tableNodeIndex, int currentMonth, int year, int lastDay, List tableNodesList, StringBuffer query_buffer) {

		StringBuffer uuid_buffer = new StringBuffer("");

		// Element 0 of each table entry is the table name and elements from index 2 on are column
		// names; element 1 is not read here.
		int subTableNodesListSize = (((List) tableNodesList.get(tableNodeIndex))).size();
		// Entries from index 2 on are columns that must not be null
		for (int j = 2; j < subTableNodesListSize; j++) {

			uuid_buffer.append(" AND ");
			uuid_buffer.append(((List) tableNodesList.get(tableNodeIndex)).get(j));
			uuid_buffer.append(" IS NOT NULL");
		}

		// The range spans the whole month; e.g. currentMonth 2, lastDay 28 and year Y give '01/2/Y
		// 00:00:00' to '28/2/Y 23:59:59', grouped per day.
		query_buffer.append("SELECT to_char(trunc(TSTAMP),'DD'), sum(measurement_seconds), count(distinct instance_id) FROM ");
		query_buffer.append(((List) tableNodesList.get(tableNodeIndex)).get(0));
		query_buffer.append(" WHERE TSTAMP BETWEEN ");
		query_buffer.append("to_date('01/");
		query_buffer.append(currentMonth);
		query_buffer.append("/");
		query_buffer.append(year);
		query_buffer.append(" 00:00:00', 'DD/MM/YYYY HH24:MI:SS') AND ");
		query_buffer.append("to_date('");
		query_buffer.append(lastDay);
		query_buffer.append("/");
		query_buffer.append(currentMonth);
		query_buffer.append("/");
		query_buffer.append(year);
		query_buffer.append(" 23:59:59', 'DD/MM/YYYY HH24:MI:SS')");
		query_buffer.append(uuid_buffer);
		query_buffer.append(" GROUP BY trunc(TSTAMP)");

		// Clear Buffer After Each Execution
		uuid_buffer.delete(0, uuid_buffer.length());

		return query_buffer;
	}

	/**
	 * findEntityId
	 * 
	 * @param entity
	 *            entity name
	 * @return int
	 */
	public int findEntityId(String entity) {

		int entity_id = 0;
		Connection connection = null;

		StringBuffer query_buffer = new StringBuffer("");

		query_buffer.append("SELECT entity_id FROM wmn_entity WHERE entity_name = ?");

		if (this._logger.isDebugEnabled()) {
			this._logger.debug("Query is: " + query_buffer.toString());
		}

		ResultSet rs = null;
		PreparedStatement stmt = null;

		try {
			connection = WmDataSourceUtil.getConnection(_dataSourceName);

			stmt = connection.prepareStatement(query_buffer.toString());
			stmt.setString(1, entity.toString());
			rs = stmt.executeQuery();

			// Only the first matching row is used; no match or any failure returns 0.
			if (rs.next())
				entity_id = rs.getInt("entity_id");
		} catch (Exception e) {
			this._logger.error("DaoCalendarImpl.findEntityId()" + "(SQL query failed for table" + "wmn_entity" + " - " + e, e);
		} finally {
			WmSqlUtil.closeResultSet(rs);
			WmSqlUtil.closeStatement(stmt);
			WmSqlUtil.closeConnection(connection);
		}

		return entity_id;

	}
}
