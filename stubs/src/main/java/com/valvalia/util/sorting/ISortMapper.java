package com.valvalia.util.sorting;

/**
 * Stand-in for the platform's sort mapper: turns a GUI sort choice into sort information.
 */
public interface ISortMapper {

	ISortInformation getSortingInformation();
}
