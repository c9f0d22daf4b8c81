package com.valvalia.networkassure.dataavailability;

import com.watchmark.common.exception.LocalizedException;
import com.watchmark.prospect.datasources.WmDataSourceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import org.h2.tools.SimpleResultSet;

/**
 * Test-only JDBC driver playing Oracle's part. The URL jdbc:da-oracle:NAME connects to the H2 stand-in
 * data source NAME, and every statement goes to H2 except the Oracle-only ones (outer joins written (+),
 * TABLE(da_calcs...), the da_load_table procedure), which are answered with the rows the test queued,
 * in turn. It keeps every SQL text it was sent, and the table names bound to each procedure call.
 */
public class OracleRole implements Driver {

	/**
	 * The text after this prefix is the name of the H2 data source to open.
	 */
	private static final String PREFIX = "jdbc:da-oracle:";

	/**
	 * Static and shared by every test; play clears it. Every SQL text is recorded, not only the
	 * Oracle-only ones.
	 */
	public static final List sent = new ArrayList();

	public static final List procedureTableNames = new ArrayList();

	/**
	 * First in, first out: each Oracle-only query and each procedure cursor takes the oldest
	 * queued answer.
	 */
	private static final LinkedList answers = new LinkedList();

	static {
		// Loading the class registers the driver, so a test must touch the class, e.g. through
		// play, before the connection is opened.
		try {
			DriverManager.registerDriver(new OracleRole());
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Points the data source setting of dataSource at this driver, on the H2 stand-in data source h2DataSource. */
	public static void play(String dataSource, String h2DataSource) {
		// Stays set after the test, so callers clear it in a finally block.
		System.setProperty("wm.datasource." + dataSource + ".url", PREFIX + h2DataSource);
		sent.clear();
		procedureTableNames.clear();
		answers.clear();
	}

	/** Queues Oracle's answer to the next Oracle-only statement: rows of values read by column index. */
	public static void answer(Object[]... rows) {
		SimpleResultSet resultSet = new SimpleResultSet();
		// Column count comes from the first row. At least one row is needed, and every row should
		// have that length. Columns are C1, C2… typed JAVA_OBJECT, so code reads them by index.
		for (int i = 1; i <= rows[0].length; i++) {
			resultSet.addColumn("C" + i, Types.JAVA_OBJECT, 0, 0);
		}
		for (int i = 0; i < rows.length; i++) {
			resultSet.addRow(rows[i]);
		}
		answers.add(resultSet);
	}

	/**
	 * Uppercased first, so the markers match in any letter case.
	 */
	private static boolean oracleOnly(String sql) {
		String upper = sql.toUpperCase();
		return upper.contains("(+)") || upper.contains("DA_CALCS.") || upper.contains("DA_LOAD_TABLE.");
	}

	private static Object answerOf(String sql) {
		// Fails loudly with the SQL instead of handing back null, so a missing answer shows which
		// statement lacked one.
		if (answers.isEmpty()) {
			throw new IllegalStateException("the test queued no answer for " + sql);
		}
		return answers.removeFirst();
	}

	private static Object proxy(final Class type, final Object h2) {
		return Proxy.newProxyInstance(OracleRole.class.getClassLoader(), new Class[] { type }, (proxy, method, args) -> {
			String name = method.getName();
			// Only the no-argument createStatement is wrapped, so only its executeQuery calls are
			// recorded or intercepted. Prepared statements go to H2 unseen.
			if (name.equals("createStatement") && args == null) {
				return proxy(Statement.class, ((Connection) h2).createStatement());
			}
			// The Oracle-only call never reaches H2; it gets a proxy with no H2 object behind it.
			if (name.equals("prepareCall") && oracleOnly((String) args[0])) {
				sent.add(args[0]);
				return proxy(CallableStatement.class, null);
			}
			// Needs the SQL argument; a no-argument executeQuery has no text to record.
			if (name.equals("executeQuery") && args != null) {
				sent.add(args[0]);
				if (oracleOnly((String) args[0])) {
					return answerOf((String) args[0]);
				}
			}
			// Only the procedure proxy has no H2 object.
			if (h2 == null) {
				// the procedure call: Oracle's side
				if (name.equals("setString")) {
					// Every setString value is kept, whatever its parameter index.
					procedureTableNames.add(args[1]);
				}
				if (name.equals("getObject")) {
					return answerOf("the procedure's cursor");
				}
				// execute reports a result; every other call answers null.
				return name.equals("execute") ? Boolean.TRUE : null;
			}
			try {
				return method.invoke(h2, args);
			} catch (InvocationTargetException e) {
				// Unwrapped so callers see H2's own SQLException, not the reflection wrapper.
				throw e.getCause();
			}
		});
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			// Null for a foreign URL, as the JDBC Driver contract asks, so DriverManager tries
			// other drivers.
			return null;
		}
		try {
			return (Connection) proxy(Connection.class, WmDataSourceUtil.getConnection(url.substring(PREFIX.length())));
		} catch (LocalizedException e) {
			// connect may only throw SQLException, so the data source error is wrapped.
			throw new SQLException(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
