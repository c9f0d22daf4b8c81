/*
 * Drives the data availability session beans from a plain main method. It may first seed the
 * default data source, then opens an embedded OpenEJB context and builds one search dialog for
 * block 10 over 1 to 2 December 2026. That same dialog is passed to the search-dialog, summary and
 * calendar sessions in turn, and each answer is printed. Because one dialog object goes to every
 * summary call, any change a bean makes to it carries into the next call.
 */
package com.valvalia.networkassure.dataavailability.example;

import com.valvalia.networkassure.dao.collectionpagination.to.PageinationPageTO;
import com.valvalia.networkassure.dataavailability.ejb.calendar.DaCalendarLocalHome;
import com.valvalia.networkassure.dataavailability.ejb.calendar.DaCalendarLocalSession;
import com.valvalia.networkassure.dataavailability.ejb.summary.DaSearchDialogLocalHome;
import com.valvalia.networkassure.dataavailability.ejb.summary.DaSearchDialogLocalSession;
import com.valvalia.networkassure.dataavailability.ejb.summary.DaSummaryLocalHome;
import com.valvalia.networkassure.dataavailability.ejb.summary.DaSummaryLocalSession;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.DaSearchDialogTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.EntityBlockTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.FailedLoadedTablesTO;
import com.watchmark.common.exception.LocalizedException;
import com.watchmark.prospect.datasources.WmDataSourceUtil;

import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * Example client playing the GUI's part: it starts embedded OpenEJB with the module deployed, puts a little
 * sample data into the H2 stand-in of the default data source (unless wm.datasource.default.url names a
 * real database), looks each home up by its jndiName and calls each job once, printing what comes back.
 */
public class DaExample {

	/**
	 * Entity 1 (CELL) is tied to block 10 (CELLBLK) through two local keys, cell-a and cell-b, and
	 * only cell-a has a loaded period. The CREATE TABLE must run before the two CELL_COUNTERS rows
	 * that go into it. Their measurement_seconds are 86400 (a whole day) on 1 December and 3600
	 * (one hour) on 2 December.
	 */
	private static final String[] SAMPLE_DATA = {
			"INSERT INTO wmn_entity VALUES (1, 'CELL', 'CELL_NC', 'FDN')",
			"INSERT INTO wmd_dict_table VALUES ('CELL_COUNTERS', 1)",
			"INSERT INTO LC_LOADMAP VALUES ('CELLBLK', 'cell_counters')",
			"INSERT INTO DA_BLOCKNAMES VALUES (10, 'CELLBLK')",
			"INSERT INTO da_mapped_blocks_entities VALUES (10, 1, 'cell-a')",
			"INSERT INTO da_mapped_blocks_entities VALUES (10, 1, 'cell-b')",
			"INSERT INTO da_loaded_blocks VALUES (10, 1, 'cell-a', TIMESTAMP '2026-12-01 00:00:00', TIMESTAMP '2026-12-02 00:00:00', TIMESTAMP '2026-12-02 01:00:00')",
			"INSERT INTO da_failed_loads VALUES (1, 'cell_20261201.csv', TIMESTAMP '2026-12-01 06:00:00', 'f', 'Cell counters')",
			"CREATE TABLE CELL_COUNTERS (TSTAMP TIMESTAMP, instance_id NUMBER, measurement_seconds NUMBER, drops NUMBER)",
			"INSERT INTO CELL_COUNTERS VALUES (TIMESTAMP '2026-12-01 00:00:00', 1, 86400, 5)",
			"INSERT INTO CELL_COUNTERS VALUES (TIMESTAMP '2026-12-02 00:00:00', 1, 3600, 2)" };

	public static void main(String[] args) throws Exception {
		// Seeding happens only when no URL is configured for the default data source, so a
		// database named by the property gets no sample rows.
		if (System.getProperty("wm.datasource.default.url") == null) {
			Connection connection = WmDataSourceUtil.getConnection();
			Statement statement = connection.createStatement();
			// A failing statement throws out of main, which declares throws Exception, so the
			// beans are never reached.
			for (int i = 0; i < SAMPLE_DATA.length; i++) {
				statement.execute(SAMPLE_DATA[i]);
			}
			// The rows are written before any bean is looked up, so every call below can see them.
			connection.close();
		}

		Properties properties = new Properties();
		// LocalInitialContextFactory starts OpenEJB inside this JVM. The {ejbName} format binds
		// each bean under its bare EJB name, so each lookup by a home's jndiName succeeds only if
		// that constant equals the bean's EJB name.
		properties.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		properties.put("openejb.jndiname.format", "{ejbName}");
		Context context = new InitialContext(properties);
		DaSearchDialogLocalSession searchDialog = ((DaSearchDialogLocalHome) context.lookup(DaSearchDialogLocalHome.jndiName)).create();
		DaSummaryLocalSession summary = ((DaSummaryLocalHome) context.lookup(DaSummaryLocalHome.jndiName)).create();
		DaCalendarLocalSession calendar = ((DaCalendarLocalHome) context.lookup(DaCalendarLocalHome.jndiName)).create();

		// The pattern matches the two date strings below, which give a range of exactly one day.
		SimpleDateFormat minute = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		DaSearchDialogTO dialog = new DaSearchDialogTO();
		dialog.setDataSourceSelected(WmDataSourceUtil.DEFAULT_DATA_SOURCE);
		// Block ids travel as strings, here the 10 of DA_BLOCKNAMES.
		dialog.setBlockListSelected(new String[] { "10" });
		dialog.setFilter("cell*");
		dialog.setNumberOfEntityInstance(25);
		dialog.setDateFrom(minute.parse("01/12/2026 00:00"));
		dialog.setDateTo(minute.parse("02/12/2026 00:00"));
		// 1440 minutes is 24 hours, so the one-day range makes a single interval.
		dialog.setInterval(1440);
		dialog.setSortedByValueSelected(1);
		dialog.setSortedByDirectionSelected(1);
		// The chosen target is built the same way DaUtillTest builds one, from entity 1, block
		// "10" and local key cell-a, so the picker rebuild sees cell-a as already selected.
		dialog.setTargetEntitesListSelected(new String[] { new EntityBlockTO(1, "10", "CELL", "CELLBLK", "cell-a").getBlockEntityID() });

		System.out.println("blocks of CELL: " + searchDialog.getBlocksInEntitysList(WmDataSourceUtil.DEFAULT_DATA_SOURCE, new String[] { "CELL" }));
		System.out.println("entity picker (cell*, cell-a already chosen): " + searchDialog.getEntityPickerRebuild(dialog).getSourceEntitesList().values());
		// This call and the two bar queries catch LocalizedException and print its message key, so
		// the run goes on when the database lacks the Oracle objects named in the text.
		try {
			System.out.println("loaded table periods: " + summary.getLoadedTablePeriods(Arrays.asList("CELL_COUNTERS"), dialog.getDateFrom()));
		} catch (LocalizedException e) {
			System.out.println("loaded table periods: " + e.getMessage() + " (needs Oracle's da_load_table)");
		}
		try {
			// Each summary call gets a new page request (page 1, 20 rows, new query) and the same
			// "example" string.
			System.out.println("block bars: " + summary.getBlocksAvailabiltyOverTime(dialog, "example", new PageinationPageTO(1, 20, true)));
		} catch (LocalizedException e) {
			System.out.println("block bars: " + e.getMessage() + " (needs Oracle's da_calcs)");
		}
		// the bean maps the dialog's interval in place; the GUI sends it in minutes with each call
		dialog.setInterval(1440);
		try {
			System.out.println("instance bars: " + summary.getEntityAvailabilityOverTime(dialog, "example", new PageinationPageTO(1, 20, true)));
		} catch (LocalizedException e) {
			System.out.println("instance bars: " + e.getMessage() + " (needs Oracle's da_calcs)");
		}
		// This call is not guarded, so any exception it throws ends main. The sample data holds
		// one failed load for entity 1, the file cell_20261201.csv at 06:00 on 1 December.
		List failed = summary.getFailedLoadedTablesInformation(dialog, "example", new PageinationPageTO(1, 20, true));
		for (Iterator it = failed.iterator(); it.hasNext();) {
			FailedLoadedTablesTO load = (FailedLoadedTablesTO) it.next();
			System.out.println("failed load: " + load.getFileName() + " at " + load.getFailedLoadTime() + ", " + load.getFileDescription());
		}
		// One field, "CELL.drops", is asked for with one 'C' beside it. Month 11 is labelled
		// December below, which fits zero-based month numbering.
		int[][] december = calendar.calculateAvailability(WmDataSourceUtil.DEFAULT_DATA_SOURCE, "CELL", Arrays.asList("CELL.drops"),
				new char[] { 'C' }, new int[] { 11 }, 2026);
		// Only the first row of the returned array is printed, one code per day as the label
		// describes.
		System.out.println("December 2026 of CELL.drops (0 none, 1 partial, 2 full): " + Arrays.toString(december[0]));
	}
}
