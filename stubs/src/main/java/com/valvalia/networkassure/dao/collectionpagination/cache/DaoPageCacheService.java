package com.valvalia.networkassure.dao.collectionpagination.cache;

import com.valvalia.networkassure.dao.collectionpagination.iface.DaoPageIface;

import java.util.Hashtable;
import java.util.Map;

/**
 * Stand-in for the platform's page cache: per session, the paged results by id and the last
 * top-level query.
 */
public class DaoPageCacheService {

	public static final DaoPageCacheService INSTANCE = new DaoPageCacheService();

	private Map pagesBySession = new Hashtable();

	private Map topLevelQueries = new Hashtable();

	public DaoPageIface getCache(String sessionID, String id) {
		Map pages = (Map) pagesBySession.get(sessionID);
		return pages == null ? null : (DaoPageIface) pages.get(id);
	}

	public synchronized void putCache(String sessionID, DaoPageIface paging) {
		Map pages = (Map) pagesBySession.get(sessionID);
		if (pages == null) {
			pages = new Hashtable();
			pagesBySession.put(sessionID, pages);
		}
		pages.put(paging.getId(), paging);
	}

	public void putTopLevelQuery(String sessionID, String query) {
		topLevelQueries.put(sessionID, query);
	}

	public String getTopLevelQuery(String sessionID) {
		return (String) topLevelQueries.get(sessionID);
	}
}
