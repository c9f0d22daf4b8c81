/*
 * Checks how DaCalendarImpl grades each day of a month as full (2), partial (1) or empty (0). One
 * test builds the grades from a counter table through calculateAvagailability's data source path,
 * and the other passes per-day measurement seconds straight to checkForAvailability.
 */
package com.valvalia.networkassure.dataavailability.engine.calendar.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvalia.networkassure.dataavailability.DaRows;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class DaCalendarImplTest {

	/** a daily counter table: one row a day for each instance (H2 groups a day by trunc(TSTAMP) only when its rows share one TSTAMP) */
	@Test
	void fullPartialAndEmptyDaysOfTheEntitysCounterTable() throws Exception {
		DaRows.dictionary("j7");
		DaRows.execute("j7",
				"CREATE TABLE CELL_COUNTERS (TSTAMP TIMESTAMP, instance_id NUMBER, measurement_seconds NUMBER, drops NUMBER)",
				"INSERT INTO CELL_COUNTERS VALUES (TIMESTAMP '2026-12-01 00:00:00', 1, 86400, 5)",
				"INSERT INTO CELL_COUNTERS VALUES (TIMESTAMP '2026-12-01 00:00:00', 2, 86400, 7)",
				"INSERT INTO CELL_COUNTERS VALUES (TIMESTAMP '2026-12-02 00:00:00', 1, 3600, 1)",
				"INSERT INTO CELL_COUNTERS VALUES (TIMESTAMP '2026-12-03 00:00:00', 1, 86400, NULL)");

		// Day one has two instances that each cover a full day, day two only an hour, and day
		// three a full day with a null counter, so the grades come out 2, 1, 0. A counter the
		// table lacks leaves all 31 days at 0.
		int[][] december = new DaCalendarImpl().calculateAvailability("j7", "CELL", Arrays.asList("CELL.drops"), new char[] { 'C' },
				new int[] { 11 }, 2026);
		int[][] unplaced = new DaCalendarImpl().calculateAvailability("j7", "CELL", Arrays.asList("CELL.no_such_counter"), new char[] { 'C' },
				new int[] { 11 }, 2026);

		assertEquals(31, december[0].length);
		assertArrayEquals(new int[] { 2, 1, 0 }, Arrays.copyOf(december[0], 3));
		assertArrayEquals(new int[31], unplaced[0]);
	}

	@Test
	void aDayFullInOneTableAndEmptyInAnotherIsPartial() {
		// Two tables, each with four days of seconds. A day that is full in one table but empty or
		// partial in the other grades 1, and only the third day, full in both tables, grades 2.
		List tables = Arrays.asList(Arrays.asList(0, 86400, 86400, 3600), Arrays.asList(86400, 0, 86400, 0));

		int[][] result = new DaCalendarImpl().checkForAvailability(Arrays.asList(tables));

		assertArrayEquals(new int[] { 1, 1, 2, 1 }, result[0]);
	}
}
