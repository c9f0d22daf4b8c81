package com.valvalia.networkassure.dataavailability.engine.summary.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvalia.networkassure.dao.collectionpagination.to.PageinationPageTO;
import com.valvalia.networkassure.dataavailability.DaRows;
import com.valvalia.networkassure.dataavailability.engine.summary.SummaryResultsDAIface;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.DaSearchDialogTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.FailedLoadedTablesTO;
import com.valvalia.networkassure.dataavailability.service.ServiceManagerDA;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.jupiter.api.Test;

class SummaryResultsDAImplTest {

	private static final SimpleDateFormat DAY = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	private static SummaryResultsDAIface summary() {
		return ServiceManagerDA.INSTANCE.getSummaryResultsDAIface();
	}

	@Test
	void failedLoadsInsideTheDialogsDatesThenTheSecondPageFromTheCache() throws Exception {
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
		assertEquals('t', a.getPartiallyLoaded());
		assertEquals("Cell counters", a.getFileDescription());
		assertEquals("b.csv", ((FailedLoadedTablesTO) first.get(1)).getFileName());
		assertTrue(secondPage.isWasLastQueryCached());
		assertEquals(1, second.size());
		assertEquals("c.csv", ((FailedLoadedTablesTO) second.get(0)).getFileName());
	}
}
