/*
 * Exercises the search dialog service from ServiceManagerDA against dictionary rows and rows of
 * da_mapped_blocks_entities. Each test uses its own data source, so the rows of one test never
 * reach another. The tests cover the block map of the chosen entities, the entity picker's source
 * list minus its targets, the cap on the number of instances, the filter forms, and quotes kept
 * inside SQL literals.
 */
package com.valvalia.networkassure.dataavailability.engine.summary.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvalia.networkassure.dataavailability.DaRows;
import com.valvalia.networkassure.dataavailability.engine.summary.SearchDialogDAIface;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.DaSearchDialogTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.EntityBlockTO;
import com.valvalia.networkassure.dataavailability.service.ServiceManagerDA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class SearchDialogDAImplTest {

	/**
	 * Builds the picker request from both blocks, a filter, a cap on the number of instances and
	 * the targets already chosen, which may be null.
	 */
	private static DaSearchDialogTO pickerDialog(String dataSource, String filter, int numberOfEntityInstance, String[] target) {
		DaSearchDialogTO dto = new DaSearchDialogTO();
		dto.setDataSourceSelected(dataSource);
		dto.setBlockListSelected(new String[] { "10", "11" });
		dto.setFilter(filter);
		dto.setNumberOfEntityInstance(numberOfEntityInstance);
		dto.setTargetEntitesListSelected(target);
		return dto;
	}

	/**
	 * Puts three CELL instances in block 10 and two SITE instances in block 11, one of them with a
	 * quote in its local key.
	 */
	private static void instances(String dataSource) throws Exception {
		DaRows.dictionary(dataSource);
		DaRows.execute(dataSource,
				"INSERT INTO da_mapped_blocks_entities VALUES (10, 1, 'cell-a')",
				"INSERT INTO da_mapped_blocks_entities VALUES (10, 1, 'cell-b')",
				"INSERT INTO da_mapped_blocks_entities VALUES (10, 1, 'cell-c')",
				"INSERT INTO da_mapped_blocks_entities VALUES (11, 2, 'site-x')",
				"INSERT INTO da_mapped_blocks_entities VALUES (11, 2, 'O''Brien-cell')");
	}

	private static SearchDialogDAIface searchDialog() throws Exception {
		return ServiceManagerDA.INSTANCE.getSearchDialogDAIface();
	}

	@Test
	void blocksOfTheChosenEntitiesByBlockId() throws Exception {
		DaRows.dictionary("j1");

		Map blocks = searchDialog().getBlocksInEntitysList("j1", new String[] { "CELL", "SITE" });

		assertEquals(2, blocks.size());
		assertEquals("CELLBLK", blocks.get("10"));
		assertEquals("SITEBLK", blocks.get("11"));
	}

	@Test
	void entityPickerListsTheBlocksInstancesLessTheTargetList() throws Exception {
		instances("j2");
		// Targets are named by their EntityBlockTO id, so cell-b's id is built the same way the
		// service keys its source map.
		String cellB = new EntityBlockTO(1, "10", "CELL", "CELLBLK", "cell-b").getBlockEntityID();

		DaSearchDialogTO dto = searchDialog().getEntityPickerRebuild(pickerDialog("j2", "*", 25, new String[] { cellB }));

		Map source = dto.getSourceEntitesList();
		// cell-b is missing because it is a target; the values must come back in exactly this
		// order.
		assertEquals(Arrays.asList("cell-a", "cell-c", "O'Brien-cell", "site-x"), new ArrayList(source.values()));
		assertEquals("cell-a", source.get(new EntityBlockTO(1, "10", "CELL", "CELLBLK", "cell-a").getBlockEntityID()));
		// Four instances stay under the cap of 25, so the limit flag stays off.
		assertFalse(dto.isEntityInstanceLimittedDueToFilter());
	}

	@Test
	void entityPickerStopsAtTheNumberOfEntityInstances() throws Exception {
		instances("j2cap");

		// cell* matches three instances but the cap is 2, so only the first two come back and the
		// flag reports that the list was cut.
		DaSearchDialogTO dto = searchDialog().getEntityPickerRebuild(pickerDialog("j2cap", "cell*", 2, null));

		assertEquals(Arrays.asList("cell-a", "cell-b"), new ArrayList(dto.getSourceEntitesList().values()));
		assertTrue(dto.isEntityInstanceLimittedDueToFilter());
	}

	@Nested
	class Filters {

		/**
		 * Uses a cap of 200, which none of these filters reaches, and returns the picked local
		 * keys in order.
		 */
		private List picked(String dataSource, String filter) throws Exception {
			return new ArrayList(searchDialog().getEntityPickerRebuild(pickerDialog(dataSource, filter, 200, null)).getSourceEntitesList().values());
		}

		@Test
		void eachFilterFormMatchesItsPartOfTheLocalKey() throws Exception {
			instances("filters");

			// By the expected lists, a bare word acts as a case-insensitive prefix (CELL misses
			// O'Brien-cell), a trailing star as a prefix, a leading star as a suffix, and stars on
			// both sides as a substring.
			assertEquals(Arrays.asList("cell-a", "cell-b", "cell-c"), picked("filters", "CELL"));
			assertEquals(Arrays.asList("cell-a", "cell-b", "cell-c"), picked("filters", "cell*"));
			assertEquals(Arrays.asList("O'Brien-cell"), picked("filters", "*-cell"));
			assertEquals(Arrays.asList("site-x"), picked("filters", "*te*"));
		}

		@Test
		void aQuoteInAFilterOrAnEntityNameStaysInItsLiteral() throws Exception {
			instances("quotes");
			// The quoted entity name has no blocks, so the map must come back empty instead of the
			// query failing on the quote.
			DaRows.execute("quotes", "INSERT INTO wmn_entity VALUES (3, 'O''Neil', 'NC', 'FDN')");

			// o'b* must match O'Brien-cell, with the quote kept inside its literal and the match
			// ignoring case.
			assertEquals(Arrays.asList("O'Brien-cell"), picked("quotes", "o'b*"));
			assertTrue(searchDialog().getBlocksInEntitysList("quotes", new String[] { "O'Neil" }).isEmpty());
		}
	}
}
