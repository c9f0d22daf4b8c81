package com.valvalia.networkassure.dao.collectionpagination.iface;

import com.valvalia.networkassure.dao.collectionpagination.to.PageinationPageTO;

import java.util.Collection;

/**
 * Stand-in for the platform's paged result: a result kept under an id, handed out a page at a time.
 */
public interface DaoPageIface {

	String getId();

	Collection getPagedData(PageinationPageTO page);
}
