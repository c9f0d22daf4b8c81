package com.valvalia.util.sorting;

/**
 * Stand-in for the platform's sort information.
 */
public class SortInformationImpl implements ISortInformation {

	private SortDetailImpl primary;

	private SortDetailImpl secondary;

	public SortInformationImpl(SortDetailImpl primary, SortDetailImpl secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}

	public SortDetailImpl getPrimarySortDetail() {
		return primary;
	}

	public SortDetailImpl getSecondarySortDetail() {
		return secondary;
	}
}
