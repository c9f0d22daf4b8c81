package com.valvalia.util.sorting;

/**
 * Stand-in for the platform's sort detail: the bean property to sort on and its direction.
 */
public class SortDetailImpl {

	private String field;

	private boolean ascending;

	public SortDetailImpl(String field, boolean ascending) {
		this.field = field;
		this.ascending = ascending;
	}

	public String getField() {
		return field;
	}

	public boolean isAscending() {
		return ascending;
	}
}
