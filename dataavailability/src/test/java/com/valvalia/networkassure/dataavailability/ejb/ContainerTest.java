/*
 * Starts the three session beans through an OpenEJB local initial context and calls one method of
 * each through its home, looked up under its jndiName constant. The container data source first
 * receives the dictionary rows, one failed load and a CELL_COUNTERS table holding a single full
 * day. The test then checks the CELL block map, the failed load's file name, and that the calendar
 * marks that day full and the next one empty.
 */
package com.valvalia.networkassure.dataavailability.ejb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvalia.networkassure.dao.collectionpagination.to.PageinationPageTO;
import com.valvalia.networkassure.dataavailability.DaRows;
import com.valvalia.networkassure.dataavailability.ejb.calendar.DaCalendarLocalHome;
import com.valvalia.networkassure.dataavailability.ejb.calendar.DaCalendarLocalSession;
import com.valvalia.networkassure.dataavailability.ejb.summary.DaSearchDialogLocalHome;
import com.valvalia.networkassure.dataavailability.ejb.summary.DaSummaryLocalHome;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.DaSearchDialogTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.FailedLoadedTablesTO;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.jupiter.api.Test;

class ContainerTest {

	@Test
	void theThreeHomesAnswerTheirJndiNamesAndTheirBeansWork() throws Exception {
		DaRows.dictionary("container");
		DaRows.execute("container",
				"INSERT INTO da_failed_loads VALUES (1, 'a.csv', TIMESTAMP '2026-12-01 10:00:00', 'f', 'Cell counters')",
				"CREATE TABLE CELL_COUNTERS (TSTAMP TIMESTAMP, instance_id NUMBER, measurement_seconds NUMBER, drops NUMBER)",
				"INSERT INTO CELL_COUNTERS VALUES (TIMESTAMP '2026-12-01 00:00:00', 1, 86400, 5)");
		// The local factory runs the beans in-process, and the {ejbName} format binds each bean
		// under its bare EJB name.
		Properties properties = new Properties();
		properties.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		properties.put("openejb.jndiname.format", "{ejbName}");
		Context context = new InitialContext(properties);

		Map blocks = ((DaSearchDialogLocalHome) context.lookup(DaSearchDialogLocalHome.jndiName)).create()
				.getBlocksInEntitysList("container", new String[] { "CELL" });
		DaSearchDialogTO dialog = new DaSearchDialogTO();
		dialog.setDataSourceSelected("container");
		SimpleDateFormat minute = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		dialog.setDateFrom(minute.parse("01/12/2026 00:00"));
		dialog.setDateTo(minute.parse("02/12/2026 00:00"));
		List failed = ((DaSummaryLocalHome) context.lookup(DaSummaryLocalHome.jndiName)).create()
				.getFailedLoadedTablesInformation(dialog, "container-session", new PageinationPageTO(1, 10, true));
		DaCalendarLocalSession calendar = ((DaCalendarLocalHome) context.lookup(DaCalendarLocalHome.jndiName)).create();
		int[][] december = calendar.calculateAvailability("container", "CELL", Arrays.asList("CELL.drops"), new char[] { 'C' },
				new int[] { 11 }, 2026);

		// Only block 10 belongs to CELL, so the map holds one entry, keyed by the block id as a
		// String.
		assertEquals(Map.of("10", "CELLBLK"), blocks);
		assertEquals("a.csv", ((FailedLoadedTablesTO) failed.get(0)).getFileName());
		// 2 marks the day whose single row covers 86400 seconds, and 0 marks the following day,
		// which has no row.
		assertArrayEquals(new int[] { 2, 0 }, Arrays.copyOf(december[0], 2));
	}
}
