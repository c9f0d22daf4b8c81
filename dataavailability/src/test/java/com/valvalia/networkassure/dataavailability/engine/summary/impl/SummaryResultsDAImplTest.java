/*
 * Tests the summary results service from ServiceManagerDA, with OracleRole sending a data source
 * to H2 and answering the statements H2 cannot run with rows that each test queues. The tests read
 * back the SQL that OracleRole recorded to see how each query was built. They then compare the
 * transfer objects the service returns: loaded table periods fetched through a procedure in
 * batches, interval mapping, top-level queries built on several threads, daily block bars, hourly
 * instance bars and failed loads. The last three also cover paging and the per-session cache.
 */
package com.valvalia.networkassure.dataavailability.engine.summary.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvalia.networkassure.dataavailability.OracleRole;

import com.valvalia.networkassure.dao.collectionpagination.to.PageinationPageTO;
import com.valvalia.networkassure.dataavailability.DaRows;
import com.valvalia.networkassure.dataavailability.dao.summary.impl.DataAvailabilityDaoImpl;
import com.valvalia.networkassure.dataavailability.engine.summary.DateMapper;
import com.valvalia.networkassure.dataavailability.engine.summary.SummaryResultsDAIface;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.DaSearchDialogTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.EntityBlockTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.FailedLoadedTablesTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.InstanceSearchBaseTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.InstanceSearchDetailTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.LoadedTablesTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.SummarySearchDetailTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.SummerySearchBaseTO;
import com.valvalia.networkassure.dataavailability.service.ServiceManagerDA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class SummaryResultsDAImplTest {

	/**
	 * SimpleDateFormat is not thread-safe, so the threaded test uses this one only on the main
	 * thread.
	 */
	private static final SimpleDateFormat DAY = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	private static SummaryResultsDAIface summary() {
		return ServiceManagerDA.INSTANCE.getSummaryResultsDAIface();
	}

	/** The dialog as the GUI sends it, the interval in minutes. */
	private static DaSearchDialogTO dialog(String dataSource, int interval, boolean onlyMissingData) throws Exception {
		// Every dialog covers one day, from midnight to the next midnight, with sort direction 1.
		DaSearchDialogTO dto = new DaSearchDialogTO();
		dto.setDataSourceSelected(dataSource);
		dto.setDateFrom(DAY.parse("01/12/2026 00:00"));
		dto.setDateTo(DAY.parse("02/12/2026 00:00"));
		dto.setInterval(interval);
		dto.setOnlyMissingData(onlyMissingData);
		dto.setSortedByDirectionSelected(1);
		return dto;
	}

	/**
	 * Scans the recorded SQL from newest to oldest, so the last statement holding the fragment
	 * wins; if none holds it, the test fails.
	 */
	private static String sentWith(String fragment) {
		for (int i = OracleRole.sent.size() - 1; i >= 0; i--) {
			String sql = (String) OracleRole.sent.get(i);
			if (sql.contains(fragment)) {
				return sql;
			}
		}
		throw new AssertionError("no SQL sent with " + fragment);
	}

	/**
	 * Collects the percentage of each section of a bar, in the order the service placed them.
	 */
	private static double[] percents(SummerySearchBaseTO bar) {
		List sections = bar.getBlockDetail();
		double[] percents = new double[sections.size()];
		for (int i = 0; i < percents.length; i++) {
			percents[i] = ((SummarySearchDetailTO) sections.get(i)).getPercentageOfData();
		}
		return percents;
	}

	@Test
	void loadedTablePeriodsAreAskedInBatchesUnder4000Characters() throws Exception {
		// Sends data source default to H2 source j3 and clears everything OracleRole recorded and
		// queued.
		OracleRole.play("default", "j3");
		try {
			List tables = new ArrayList();
			// Each name has 21 characters, so joining all 300 with ", " gives 300*21 + 299*2 =
			// 6898 characters, which is over the 4000 limit; two procedure calls are therefore
			// expected.
			for (int i = 0; i < 300; i++) {
				tables.add(String.format("PM_TABLE_%03d_COUNTERS", i));
			}
			// One queued cursor per procedure call, in call order; each row holds the table id,
			// the name, the start date and the percentage.
			OracleRole.answer(new Object[] { 1, "PM_TABLE_000_COUNTERS", java.sql.Date.valueOf("2026-12-01"), 99.456 });
			OracleRole.answer(new Object[] { 2, "PM_TABLE_299_COUNTERS", java.sql.Date.valueOf("2026-12-02"), 50.0 });

			List periods = summary().getLoadedTablePeriods(tables, DAY.parse("01/12/2026 00:00"));

			List batches = OracleRole.procedureTableNames;
			assertEquals(2, batches.size());
			assertTrue(((String) batches.get(0)).length() < 4000);
			// Joining the two batches with ", " must rebuild the full list, so no name is split,
			// lost or repeated at the cut.
			assertEquals(String.join(", ", tables), batches.get(0) + ", " + batches.get(1));
			assertTrue(sentWith("da_load_table").startsWith("begin da_load_table.load_da_table(?,?,?);"));
			assertEquals(2, periods.size());
			LoadedTablesTO first = (LoadedTablesTO) periods.get(0);
			assertEquals(1, first.getTableID());
			assertEquals("PM_TABLE_000_COUNTERS", first.getTableName());
			assertEquals(DAY.parse("01/12/2026 00:00"), first.getStartTime());
			// 99.456 comes back as 99.46, so the percentage is rounded to two decimals.
			assertEquals(99.46, first.getPercentageAvailableData());
			assertEquals("PM_TABLE_299_COUNTERS", ((LoadedTablesTO) periods.get(1)).getTableName());
		} finally {
			// play set this property, and clearing it takes data source default off OracleRole for
			// the tests that follow.
			System.clearProperty("wm.datasource.default.url");
		}
	}

	@Test
	void anIntervalOutsideTheDialogsListIsUnknownAndAMonthInMinutesIsMonthly() {
		// 7 minutes is not one of the dialog's intervals and maps to Unknow; 44640 minutes is 31
		// days and maps to months.
		assertEquals(DateMapper.INTERVAL_Unknow, DateMapper.mapInterval(7));
		assertEquals(DateMapper.INTERVAL_MONTHS, DateMapper.mapInterval(44640));
	}

	@Test
	void topLevelQueriesBuiltAtOnceKeepTheirOwnDates() throws Exception {
		// Four threads share one DAO, and each finished query is expected to carry only its own
		// date.
		DataAvailabilityDaoImpl dao = new DataAvailabilityDaoImpl();
		ExecutorService threads = Executors.newFixedThreadPool(4);
		try {
			List built = new ArrayList();
			List expected = new ArrayList();
			for (int day = 0; day < 4000; day++) {
				// Each date steps back by one day and one minute (86460000 ms), so all 4000
				// formatted dates differ.
				Date from = new Date(DAY.parse("01/12/2026 00:00").getTime() - day * 86460000L);
				expected.add("'" + DAY.format(from) + "'");
				// from is a new effectively final local on each pass, so each task captures its
				// own date.
				built.add(threads.submit(() -> dao.generateSummaryTopLevelQuery(from, from, new String[] { "10" })));
			}
			// The futures are read in submission order, so query i is checked against expected
			// date i.
			for (int i = 0; i < built.size(); i++) {
				String query = (String) ((Future) built.get(i)).get();
				assertTrue(query.contains((String) expected.get(i)), query);
			}
		} finally {
			threads.shutdown();
		}
	}

	private static DaSearchDialogTO blocksDialog(boolean onlyMissingData) throws Exception {
		// 1440 minutes is a day, so these bars are daily; blocks 10 and 11 are chosen, with sort
		// key 1.
		DaSearchDialogTO dto = dialog("j4", 1440, onlyMissingData);
		dto.setBlockListSelected(new String[] { "10", "11" });
		dto.setSortedByValueSelected(1);
		return dto;
	}

	@Test
	void dailyBarsOfTwoBlocksAveragedOverTheirInstancesPagedAndCached() throws Exception {
		// j4 runs through OracleRole on H2 source j4h2, which holds the dictionary rows and the
		// block instances: two cells in block 10 and one site in block 11.
		OracleRole.play("j4", "j4h2");
		DaRows.dictionary("j4h2");
		DaRows.execute("j4h2",
				"INSERT INTO da_mapped_blocks_entities VALUES (10, 1, 'cell-a')",
				"INSERT INTO da_mapped_blocks_entities VALUES (10, 1, 'cell-b')",
				"INSERT INTO da_mapped_blocks_entities VALUES (11, 2, 'site-x')");
		// The summed percentage of each block per day: CELLBLK has 160 and then 200 over its two
		// instances, and SITEBLK has 100 each day over its one instance.
		Object[][] oracleRows = {
				{ 10, "CELLBLK", "01/12/2026 00:00:00", "02/12/2026 00:00:00", 160.0 },
				{ 10, "CELLBLK", "02/12/2026 00:00:00", "03/12/2026 00:00:00", 200.0 },
				{ 11, "SITEBLK", "01/12/2026 00:00:00", "02/12/2026 00:00:00", 100.0 },
				{ 11, "SITEBLK", "02/12/2026 00:00:00", "03/12/2026 00:00:00", 100.0 } };
		// The rows are queued twice because the first page and the missing-only call both query,
		// while the second page is served from the cache.
		OracleRole.answer(oracleRows);
		OracleRole.answer(oracleRows);

		// The third argument is true on the calls expected to query and false on the page expected
		// to come from the cache.
		PageinationPageTO firstPage = new PageinationPageTO(1, 1, true);
		List first = summary().getBlocksAvailabiltyOverTime(blocksDialog(false), "session-j4", firstPage);
		// Counting the recorded SQL before and after shows whether the second page sent anything.
		int sentForFirstPage = OracleRole.sent.size();
		PageinationPageTO secondPage = new PageinationPageTO(2, 1, false);
		List second = summary().getBlocksAvailabiltyOverTime(blocksDialog(false), "session-j4", secondPage);
		int sentForSecondPage = OracleRole.sent.size() - sentForFirstPage;
		List missingOnly = summary().getBlocksAvailabiltyOverTime(blocksDialog(true), "session-j4", new PageinationPageTO(1, 10, true));

		// The report is the statement with an outer join, which OracleRole answers from the queue.
		String report = sentWith("(+)");
		assertTrue(report.contains("BN.block_id in (10,11)"), report);
		assertTrue(report.contains("'01/12/2026 00:00'") && report.contains("'02/12/2026 00:00'"), report);
		assertTrue(report.contains("TRUNC(tstamp) start_time") && report.contains("TOT.start_time+1,"), report);
		assertFalse(report.contains("##"), report);
		// The total counts both blocks even though the page holds only one.
		assertEquals(2, firstPage.getTotalRows());
		assertEquals(1, first.size());
		SummerySearchBaseTO cells = (SummerySearchBaseTO) first.get(0);
		assertEquals("CELLBLK", cells.getBlockName());
		assertEquals(10, cells.getBlockID());
		// CELLBLK's sums are divided by its two instances: 160/2 = 80 and 200/2 = 100, and their
		// mean, 90, is the complete-data figure.
		assertEquals(Arrays.toString(new double[] { 80, 100 }), Arrays.toString(percents(cells)));
		assertEquals(90, cells.getCompleteData());
		assertTrue(secondPage.isWasLastQueryCached());
		assertEquals(0, sentForSecondPage);
		assertEquals(1, second.size());
		assertEquals("SITEBLK", ((SummerySearchBaseTO) second.get(0)).getBlockName());
		// With only missing data asked for, SITEBLK, at 100 on both days, drops out, while
		// CELLBLK, at 80 on the first day, stays.
		assertEquals(1, missingOnly.size());
		assertEquals("CELLBLK", ((SummerySearchBaseTO) missingOnly.get(0)).getBlockName());
	}

	@Test
	void hourlyInstanceBarsInTargetOrderWithTheReportIntervalOfTheBlocks() throws Exception {
		// j5 runs on H2 source j5h2, whose da_loaded_blocks rows span 15 minutes for block 10 and
		// an hour for block 11; the SQL is expected to use 15.
		OracleRole.play("j5", "j5h2");
		DaRows.dictionary("j5h2");
		DaRows.execute("j5h2",
				"INSERT INTO da_loaded_blocks VALUES (10, 1, 'cell-a', TIMESTAMP '2026-12-01 10:00:00', TIMESTAMP '2026-12-01 10:15:00', NULL)",
				"INSERT INTO da_loaded_blocks VALUES (11, 2, 'site-x', TIMESTAMP '2026-12-01 10:00:00', TIMESTAMP '2026-12-01 11:00:00', NULL)");
		// Each row holds the block id, the name, the entity id, the local key, two optional times,
		// the bucket start and end, and the percentage.
		OracleRole.answer(new Object[][] {
				{ 10, "CELLBLK", 1, "cell-a", "01/12/2026 10:20:00", "01/12/2026 10:00:00", "01/12/2026 10:00:00", "01/12/2026 11:00:00", 100.0 },
				{ 10, "CELLBLK", 1, "cell-a", null, null, "01/12/2026 11:00:00", "01/12/2026 12:00:00", 0.0 },
				{ 10, "CELLBLK", 1, "cell-b", null, null, "01/12/2026 10:00:00", "01/12/2026 11:00:00", 100.0 },
				{ 10, "CELLBLK", 1, "cell-b", null, null, "01/12/2026 11:00:00", "01/12/2026 12:00:00", 100.0 },
				{ 11, "SITEBLK", 2, "site-x", null, null, "01/12/2026 10:00:00", "01/12/2026 11:00:00", 0.0 },
				{ 11, "SITEBLK", 2, "site-x", null, null, "01/12/2026 11:00:00", "01/12/2026 12:00:00", 100.0 } });
		// Hourly buckets, missing data only, with sort key 4.
		DaSearchDialogTO dto = dialog("j5", 60, true);
		dto.setSortedByValueSelected(4);
		// The targets list site-x first, and the map of bars is expected to follow that order of
		// blocks.
		dto.setTargetEntitesListSelected(new String[] {
				new EntityBlockTO(2, "11", "SITE", "SITEBLK", "site-x").getBlockEntityID(),
				new EntityBlockTO(1, "10", "CELL", "CELLBLK", "cell-a").getBlockEntityID(),
				new EntityBlockTO(1, "10", "CELL", "CELLBLK", "cell-b").getBlockEntityID() });

		Map bars = summary().getEntityAvailabilityOverTime(dto, "session-j5", new PageinationPageTO(1, 10, true));

		String report = sentWith("(+)");
		assertTrue(report.contains(", 15 )) intervals"), report);
		// Only the CELL targets are looked up in CELL_NC, by FDN, in the order they were given.
		assertTrue(report.contains("FROM CELL_NC where FDN in ('cell-a','cell-b')"), report);
		assertFalse(report.contains("##"), report);
		// SITEBLK comes first, as in the targets; cell-b, full in both hours, is dropped by the
		// missing-only choice, while cell-a stays.
		assertEquals(Arrays.asList("SITEBLK", "CELLBLK"), new ArrayList(bars.keySet()));
		InstanceSearchBaseTO site = (InstanceSearchBaseTO) ((List) bars.get("SITEBLK")).get(0);
		assertEquals("site-x", site.getLocalKey());
		// A row whose two times are null leaves the section's load date null.
		assertEquals(null, ((InstanceSearchDetailTO) site.getBlockDetail().get(0)).getDateLoaded());
		List cells = (List) bars.get("CELLBLK");
		assertEquals(1, cells.size());
		InstanceSearchBaseTO cellA = (InstanceSearchBaseTO) cells.get(0);
		assertEquals("cell-a", cellA.getLocalKey());
		assertEquals(Arrays.toString(new double[] { 100, 0 }), Arrays.toString(percents(cellA)));
		// cell-a's two hours, at 100 and 0, average to 50.
		assertEquals(50, cellA.getCompleteData());
	}

	@Test
	void failedLoadsInsideTheDialogsDatesThenTheSecondPageFromTheCache() throws Exception {
		// Needs no dictionary rows: one file lies a minute before the range and another a minute
		// after it, leaving three that count.
		DaRows.execute("j6",
				"INSERT INTO da_failed_loads VALUES (1, 'before.csv', TIMESTAMP '2026-11-30 23:59:00', 'f', 'Cell counters')",
				"INSERT INTO da_failed_loads VALUES (1, 'a.csv', TIMESTAMP '2026-12-01 00:00:00', 't', 'Cell counters')",
				"INSERT INTO da_failed_loads VALUES (2, 'b.csv', TIMESTAMP '2026-12-01 12:00:00', 'f', 'Site counters')",
				"INSERT INTO da_failed_loads VALUES (2, 'c.csv', TIMESTAMP '2026-12-02 08:30:00', 'f', 'Site counters')",
				"INSERT INTO da_failed_loads VALUES (1, 'after.csv', TIMESTAMP '2026-12-02 10:01:00', 'f', 'Cell counters')");
		DaSearchDialogTO dto = new DaSearchDialogTO();
		dto.setDataSourceSelected("j6");
		dto.setDateFrom(DAY.parse("01/12/2026 00:00"));
		dto.setDateTo(DAY.parse("02/12/2026 10:00"));

		// Pages hold two rows: the first call counts three rows and queries, and the second serves
		// the remaining row from the cache kept for session-j6.
		PageinationPageTO firstPage = new PageinationPageTO(1, 2, true);
		List first = summary().getFailedLoadedTablesInformation(dto, "session-j6", firstPage);
		PageinationPageTO secondPage = new PageinationPageTO(2, 2, false);
		List second = summary().getFailedLoadedTablesInformation(dto, "session-j6", secondPage);

		assertEquals(3, firstPage.getTotalRows());
		assertFalse(firstPage.isWasLastQueryCached());
		assertEquals(2, first.size());
		FailedLoadedTablesTO a = (FailedLoadedTablesTO) first.get(0);
		assertEquals("a.csv", a.getFileName());
		assertEquals(1, a.getFileTypeId());
		// The partially loaded flag comes back as the stored character.
		assertEquals('t', a.getPartiallyLoaded());
		assertEquals("Cell counters", a.getFileDescription());
		assertEquals("b.csv", ((FailedLoadedTablesTO) first.get(1)).getFileName());
		assertTrue(secondPage.isWasLastQueryCached());
		assertEquals(1, second.size());
		assertEquals("c.csv", ((FailedLoadedTablesTO) second.get(0)).getFileName());
	}
}
