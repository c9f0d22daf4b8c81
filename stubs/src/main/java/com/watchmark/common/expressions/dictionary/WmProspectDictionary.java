package com.watchmark.common.expressions.dictionary;

import com.watchmark.common.expressions.WmDictionaryException;
import com.watchmark.common.expressions.WmEntity;
import com.watchmark.common.expressions.WmExpDictionary;
import com.watchmark.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's dictionary of a data source. It places a field in the tables that
 * wmd_dict_table lists for the entity and that have a column of the field's name (read from the
 * JDBC metadata). A field is taken as a plain counter column: group KPIs and KPI formulas are not
 * expanded.
 */
public class WmProspectDictionary implements WmExpDictionary {

	private Connection connection;

	public WmProspectDictionary(Connection connection) throws WmDictionaryException {
		if (connection == null) {
			throw new WmDictionaryException("no connection to read the dictionary from", null);
		}
		this.connection = connection;
	}

	public void findCalendarKPIField(WmEntity entity, String field, List tableNodes, boolean groupKpi, boolean calendar)
			throws WmDictionaryException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = connection.prepareStatement("SELECT table_name FROM wmd_dict_table WHERE entity_id = ?");
			stmt.setInt(1, entity.getId());
			rs = stmt.executeQuery();
			while (rs.next()) {
				String table = rs.getString(1);
				ResultSet columns = connection.getMetaData().getColumns(null, null, table.toUpperCase(), field.toUpperCase());
				try {
					if (columns.next()) {
						List node = new ArrayList();
						node.add(table);
						node.add(field);
						node.add(field);
						tableNodes.add(node);
					}
				} finally {
					WmSqlUtil.closeResultSet(columns);
				}
			}
		} catch (SQLException e) {
			throw new WmDictionaryException("dictionary look-up failed for " + field, e);
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
		}
	}
}
