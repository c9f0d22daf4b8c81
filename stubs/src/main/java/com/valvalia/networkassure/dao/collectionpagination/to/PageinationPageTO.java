package com.valvalia.networkassure.dao.collectionpagination.to;

/**
 * Stand-in for the platform's page request: the page the GUI asks for (numbered from 1), its size,
 * whether the query is new, and what the paging tells back (the total rows, whether the cache answered).
 */
public class PageinationPageTO {

	private int pageNumber;

	private int rowsPerPage;

	private boolean newQuery;

	private int totalRows;

	private boolean wasLastQueryCached;

	public PageinationPageTO(int pageNumber, int rowsPerPage, boolean newQuery) {
		this.pageNumber = pageNumber;
		this.rowsPerPage = rowsPerPage;
		this.newQuery = newQuery;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public int getRowsPerPage() {
		return rowsPerPage;
	}

	public boolean isNewQuery() {
		return newQuery;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}

	public boolean isWasLastQueryCached() {
		return wasLastQueryCached;
	}

	public void setWasLastQueryCached(boolean wasLastQueryCached) {
		this.wasLastQueryCached = wasLastQueryCached;
	}
}
