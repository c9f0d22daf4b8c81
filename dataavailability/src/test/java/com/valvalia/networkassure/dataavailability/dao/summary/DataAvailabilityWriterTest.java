/*
 * Drives the summary and instance report writers made by DataAvailabilityReportFactory and
 * inspects the SQL text they return, without running it. The ready helper sets the dates, the
 * block ids and a 15-minute report interval, and cellInstances adds the instance mapping that the
 * instance report also needs. The tests check that every marker is filled in, that each interval
 * brings its own bucket end-time expression, how the end date offset is chosen, and that a writer
 * missing its parameters throws.
 */
package com.valvalia.networkassure.dataavailability.dao.summary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvalia.networkassure.dataavailability.dao.summary.impl.DataAvailabilityReportFactory;
import com.valvalia.networkassure.dataavailability.dao.summary.impl.GroupBy;
import com.valvalia.networkassure.dataavailability.dao.summary.impl.QueryData;
import com.watchmark.common.exception.LocalizedException;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.api.Test;

class DataAvailabilityWriterTest {

	/**
	 * The assertions expect the dates quoted in the SQL in this same day-first pattern.
	 */
	private static final SimpleDateFormat MINUTE = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	private static DataAvailabilityWriter ready(DataAvailabilityWriter writer, String start, String end) throws Exception {
		writer.setStartDate(MINUTE.parse(start));
		writer.setEndDate(MINUTE.parse(end));
		// One id is an Integer and one a String, and assertComplete expects both to come out as in
		// (10,11).
		writer.setBlockIds(Arrays.asList(new Integer(10), "11"));
		writer.setReportInterval(15);
		return writer;
	}

	/**
	 * Maps block id 10 to entity 1, whose instances are looked up in CELL_NC by the FDN attribute;
	 * the local keys become the list of names in that lookup.
	 */
	private static Map cellInstances(String... localKeys) {
		QueryData cells = new QueryData();
		cells.setBlockId("10");
		cells.setEntityId(1);
		cells.setNCTable("CELL_NC");
		cells.setFDNAttr("FDN");
		cells.setInstances(Arrays.asList(localKeys));
		return Collections.singletonMap("10", cells);
	}

	/**
	 * A finished report has no ## marker left, lists both block ids, quotes both dialog dates and
	 * holds the interval's end-time expression.
	 */
	private static void assertComplete(String sql, String endTime) {
		assertFalse(sql.contains("##"), sql);
		assertTrue(sql.contains("in (10,11)"), sql);
		assertTrue(sql.contains("'01/12/2026 00:00'") && sql.contains("'03/12/2026 00:00'"), sql);
		assertTrue(sql.contains(endTime), sql);
	}

	/**
	 * Each interval id is paired with its bucket end: 1/96 of a day is 15 minutes, 1/48 is 30 and
	 * 1/24 an hour, while days add 1, weeks add 7 and months go to the day after LAST_DAY. The
	 * quoted values keep their trailing comma inside the CSV field.
	 */
	@ParameterizedTest
	@CsvSource({ GroupBy.INTERVAL_15MINS + ",TOT.start_time+1/96", GroupBy.INTERVAL_30MINS + ",TOT.start_time+1/48",
			GroupBy.INTERVAL_HOURS + ",TOT.start_time+1/24", GroupBy.INTERVAL_DAYS + ",'TOT.start_time+1,'",
			GroupBy.INTERVAL_WEEKS + ",'TOT.start_time+7,'", GroupBy.INTERVAL_MONTHS + ",'LAST_DAY(TOT.start_time)+1,'" })
	void everyIntervalFillsTheSummaryAndInstanceReport(int interval, String endTime) throws Exception {
		String summary = ready(DataAvailabilityReportFactory.getSummaryReportWriter(interval), "01/12/2026 00:00", "03/12/2026 00:00")
				.generateSummaryReport();
		DataAvailabilityWriter instanceWriter = ready(DataAvailabilityReportFactory.getInstanceReportWriter(interval), "01/12/2026 00:00",
				"03/12/2026 00:00");
		// The second key holds a quote and a dollar sign; the assertion below expects the quote
		// doubled and the dollar sign kept as it is.
		instanceWriter.setInstanceMapping(cellInstances("cell-a", "O'Brien$1"));
		String instance = instanceWriter.generateInstanceReport();

		assertComplete(summary, endTime);
		assertComplete(instance, endTime);
		assertTrue(instance.contains("SELECT DISTINCT 1 entity_id,FDN local_key FROM CELL_NC where FDN in ('cell-a','O''Brien$1')"), instance);
		assertTrue(instance.contains("DT.entity_id in (1)"), instance);
		// Only intervals shorter than a day are expected to carry the 15-minute report interval in
		// the summary SQL.
		if (GroupBy.mapInterval(interval).lessThanDay()) {
			assertTrue(summary.contains(", 15 ))"), summary);
		}
	}

	@Test
	void theEndDateOffsetIsOneDayOnlyWhenStartAndEndFallOnTheSameDay() throws Exception {
		DataAvailabilityWriter writer = DataAvailabilityReportFactory.getSummaryReportWriter(GroupBy.INTERVAL_DAYS);

		// Start and end on the same day give " + 1"; start and end a full day apart give an empty
		// offset.
		assertEquals(" + 1", ready(writer, "01/12/2026 00:00", "01/12/2026 23:00").getEndDateOffset());
		assertEquals("", ready(writer, "01/12/2026 00:00", "02/12/2026 00:00").getEndDateOffset());
	}

	@Test
	void aReportWithoutItsParametersIsRefused() throws Exception {
		// This writer never gets its dates, and the instance writer below has everything except
		// its instance mapping; both must throw with the same message key.
		DataAvailabilityWriter noDates = DataAvailabilityReportFactory.getSummaryReportWriter(GroupBy.INTERVAL_DAYS);
		noDates.setBlockIds(Arrays.asList("10"));
		DataAvailabilityWriter noInstances = ready(DataAvailabilityReportFactory.getInstanceReportWriter(GroupBy.INTERVAL_DAYS),
				"01/12/2026 00:00", "02/12/2026 00:00");

		assertEquals("availability.incomplete_report_data_parameters",
				assertThrows(LocalizedException.class, noDates::generateSummaryReport).getMessage());
		assertEquals("availability.incomplete_report_data_parameters",
				assertThrows(LocalizedException.class, noInstances::generateInstanceReport).getMessage());
	}
}
