/*
 * Hands out JDBC connections in one of two modes fixed at class load: inside the server it
 * delegates to the data-source utility, otherwise it opens an Oracle connection from the test URL,
 * user and password system properties. Callers should pair getNewConnection with
 * releaseConnection, since each closes through the same mode's path.
 */
package com.valvalia.networkassure.dataavailability.connection;

import com.watchmark.common.exception.LocalizedException;
import com.watchmark.common.util.WmSqlUtil;
import com.watchmark.prospect.datasources.WmDataSourceUtil;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.pool.OracleDataSource;

public class ConnectionProvider {
	
	/**
	 * Defaults to server mode and changes only in the static block, so the test URL property must
	 * be set before this class is first loaded.
	 */
	private static boolean runningInServer = true;

	// A configured test database URL means we are running outside the server
	static {
		String url = System.getProperty("com.valvalia.test.sbh.db.url","");
		if (url.length() > 0) 
			runningInServer = false;
	}
	
	public static Connection getNewConnection() throws LocalizedException {
		Connection connection = null;
		if ( runningInServer ){
			connection = WmDataSourceUtil.getNewConnection();
		}
		else {
			try {
				OracleDataSource ods = new OracleDataSource();
				String url      = System.getProperty("com.valvalia.test.sbh.db.url");
				String userName = System.getProperty("com.valvalia.test.sbh.db.username");
				String password = System.getProperty("com.valvalia.test.sbh.db.password");
							
				ods.setURL(url);
				ods.setUser(userName);
				ods.setPassword(password);
				
				connection = ods.getConnection();
				// Test connections start with auto-commit off, so callers must commit their own
				// changes.
				connection.setAutoCommit(false);
			}
			catch (SQLException e) {
				e.printStackTrace();
				throw new LocalizedException(e.getMessage());
			}
		}
		return connection;
	}
	
	public static void releaseConnection(Connection conn){
		if (runningInServer ) {
			WmSqlUtil.closeConnection(conn);
		}
		else {
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				 e.printStackTrace();
			}
		}
	}
}
