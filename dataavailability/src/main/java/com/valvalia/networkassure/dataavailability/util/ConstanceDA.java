/*
 * Module-wide defaults and the record delimiter that parseDelimitedEntityBlockList splits on.
 */
package com.valvalia.networkassure.dataavailability.util;

public interface ConstanceDA {
	
	/**
	 * Quoted before splitting, so the brackets form no character class and the whole string must
	 * match.
	 */
	public static final String delimiter = "[{~@~}]";
	public static final int modeOfOpperationSummary = 1;
	public static final int modeOfOpperationInstance = 2;
	public static final int defaultInterval = 1440; // 1440 = 1 day
	public static final int defaultNumberOfRowsDisplayed = 20;
	public static final boolean defaultDisplyMissingDataOnly = false;
	/**
	 * Value 1 maps to blockName sorting in SearchDialogSortingMapper, and direction 1 maps to
	 * ascending.
	 */
	public static final int defaultSortByDaSearchDialog = 1;
	public static final int defaultSortByDirectionDaSearchDialog = 1;
	public static final int maxInstanceEntitys = 200;
	public static final int defaultDisplayedEntityInstance = 25;
}
