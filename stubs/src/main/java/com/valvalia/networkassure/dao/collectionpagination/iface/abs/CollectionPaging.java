package com.valvalia.networkassure.dao.collectionpagination.iface.abs;

import com.valvalia.networkassure.dao.collectionpagination.iface.DaoPageIface;
import com.valvalia.networkassure.dao.collectionpagination.to.PageinationPageTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the platform's paging of an in-memory result list. It pages the whole list it was
 * given and tells each page request the total rows. The module passes null as the owner and true
 * for the page cache; this stand-in keeps the list either way.
 */
public class CollectionPaging implements DaoPageIface {

	private String id;

	private List rows;

	public CollectionPaging(String id, Object owner, PageinationPageTO page, List rows, boolean pageCache) {
		this.id = id;
		this.rows = rows;
	}

	public String getId() {
		return id;
	}

	public Collection getPagedData(PageinationPageTO page) {
		page.setTotalRows(rows.size());
		if (page.getRowsPerPage() <= 0) {
			return new ArrayList(rows);
		}
		int from = Math.max(0, (page.getPageNumber() - 1) * page.getRowsPerPage());
		int to = Math.min(rows.size(), from + page.getRowsPerPage());
		return from >= to ? new ArrayList() : new ArrayList(rows.subList(from, to));
	}
}
