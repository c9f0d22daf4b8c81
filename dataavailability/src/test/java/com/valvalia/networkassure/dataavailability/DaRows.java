package com.valvalia.networkassure.dataavailability;

import com.watchmark.common.util.WmSqlUtil;
import com.watchmark.prospect.datasources.WmDataSourceUtil;

import java.sql.Connection;
import java.sql.Statement;

/**
 * Puts a test's rows into a data source of the H2 stand-in.
 */
public class DaRows {

	/** Two entities, CELL (1) and SITE (2), each with a counter table loaded by one block: CELLBLK (10) and SITEBLK (11). */
	public static void dictionary(String dataSource) throws Exception {
		// Values are given by position, so they follow the column order of each table. Other tests
		// expect block IDs 10 and 11 and entity IDs 1 and 2.
		execute(dataSource,
				"INSERT INTO wmn_entity VALUES (1, 'CELL', 'CELL_NC', 'FDN')",
				"INSERT INTO wmn_entity VALUES (2, 'SITE', 'SITE_NC', 'FDN')",
				"INSERT INTO wmd_dict_table VALUES ('CELL_COUNTERS', 1)",
				"INSERT INTO wmd_dict_table VALUES ('SITE_COUNTERS', 2)",
				"INSERT INTO LC_LOADMAP VALUES ('CELLBLK', 'cell_counters')",
				"INSERT INTO LC_LOADMAP VALUES ('SITEBLK', 'site_counters')",
				"INSERT INTO DA_BLOCKNAMES VALUES (10, 'CELLBLK')",
				"INSERT INTO DA_BLOCKNAMES VALUES (11, 'SITEBLK')");
	}

	/**
	 * One connection and statement serve all the texts, and the first failing text stops the rest.
	 * Both are closed even then.
	 */
	public static void execute(String dataSource, String... statements) throws Exception {
		Connection connection = WmDataSourceUtil.getConnection(dataSource);
		Statement statement = connection.createStatement();
		try {
			for (int i = 0; i < statements.length; i++) {
				statement.execute(statements[i]);
			}
		} finally {
			WmSqlUtil.closeStatement(statement);
			WmSqlUtil.closeConnection(connection);
		}
	}
}
