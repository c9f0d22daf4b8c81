package com.valvalia.util.sorting;

/**
 * Stand-in for the platform's sort information: a primary and an optional secondary sort detail.
 */
public interface ISortInformation {

	SortDetailImpl getPrimarySortDetail();

	SortDetailImpl getSecondarySortDetail();
}
