package com.watchmark.common.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Stand-in for the platform's WmSqlUtil: closes JDBC objects quietly, null or not.
 */
public class WmSqlUtil {

	public static void closeConnection(Connection connection) {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException e) {
			// nothing to do with a connection that will not close
		}
	}

	public static void closeResultSet(ResultSet resultSet) {
		try {
			if (resultSet != null) {
				resultSet.close();
			}
		} catch (SQLException e) {
			// closed quietly
		}
	}

	public static void closeStatement(Statement statement) {
		try {
			if (statement != null) {
				statement.close();
			}
		} catch (SQLException e) {
			// closed quietly
		}
	}

	public static void closeObjects(Statement statement, ResultSet resultSet) {
		closeResultSet(resultSet);
		closeStatement(statement);
	}
}
