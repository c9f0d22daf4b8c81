/*
 * Contract for per-day calendar counts and entity-name-to-id lookups.
 */
package com.valvalia.networkassure.dataavailability.dao.daoCalendar;

import java.util.List;

public interface DaoCalendarIface {
	List recoverCounts(List tableNodesList, int[] month, int year);
	int findEntityId(String entity);

}
