package com.watchmark.common.expressions;

import java.util.List;

/**
 * Stand-in for the platform's expression dictionary: where the fields of an entity are stored.
 */
public interface WmExpDictionary {

	/**
	 * Adds to tableNodes one node per table of the entity that holds the field: a List whose
	 * index 0 is the table, index 1 the field, and from index 2 on the columns that must not be null.
	 */
	void findCalendarKPIField(WmEntity entity, String field, List tableNodes, boolean groupKpi, boolean calendar)
			throws WmDictionaryException;
}
