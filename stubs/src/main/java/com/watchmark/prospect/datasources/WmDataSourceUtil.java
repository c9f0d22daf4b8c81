package com.watchmark.prospect.datasources;

import com.watchmark.common.exception.LocalizedException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the platform's data sources, which hand out the server's pooled connections.
 * A data source name is read from the system properties wm.datasource.NAME.url, .user and
 * .password; the calls without a name, and a null name, use the name "default".
 * Without a URL, a data source is an in-memory H2 database in Oracle mode standing in for Oracle;
 * an H2 in-memory database is created with the module's schema (dataavailability-schema.sql on the
 * classpath) on its first connection. A real Oracle URL may be set instead.
 */
public class WmDataSourceUtil {

	public static final String DEFAULT_DATA_SOURCE = "default";

	private static final Set createdDatabases = new HashSet();

	public static Connection getConnection() throws LocalizedException {
		return getConnection(DEFAULT_DATA_SOURCE);
	}

	public static Connection getNewConnection() throws LocalizedException {
		return getConnection(DEFAULT_DATA_SOURCE);
	}

	public static Connection getConnection(String dataSourceName) throws LocalizedException {
		String name = dataSourceName == null ? DEFAULT_DATA_SOURCE : dataSourceName;
		String setting = "wm.datasource." + name;
		String url = System.getProperty(setting + ".url", "jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
		try {
			Connection connection = DriverManager.getConnection(url, System.getProperty(setting + ".user", "sa"),
					System.getProperty(setting + ".password", ""));
			if (url.startsWith("jdbc:h2:mem:")) {
				createSchemaOnce(url, connection);
			}
			return connection;
		} catch (SQLException e) {
			throw new LocalizedException("datasource.connection_failed", e);
		}
	}

	private static synchronized void createSchemaOnce(String url, Connection connection) throws SQLException {
		if (!createdDatabases.contains(url)) {
			Statement statement = connection.createStatement();
			try {
				statement.execute("RUNSCRIPT FROM 'classpath:/dataavailability-schema.sql'");
			} finally {
				statement.close();
			}
			createdDatabases.add(url);
		}
	}
}
