/*
 * Checks that ConnectionProvider hands out a working connection to the server's data source, where
 * DA_BLOCKNAMES can be queried, and that releasing the connection closes it.
 */
package com.valvalia.networkassure.dataavailability.connection;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

class ConnectionProviderTest {

	@Test
	void aConnectionOfTheServersDataSourceIsHandedOutAndReleased() throws Exception {
		Connection connection = ConnectionProvider.getNewConnection();

		assertTrue(connection.createStatement().executeQuery("SELECT COUNT(*) FROM DA_BLOCKNAMES").next());
		ConnectionProvider.releaseConnection(connection);
		assertTrue(connection.isClosed());
	}
}
