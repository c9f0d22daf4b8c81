/*
 * Eagerly built singleton that holds one summary-results and one search-dialog data-access
 * implementation and returns the same objects on every call.
 */
package com.valvalia.networkassure.dataavailability.service;

import com.valvalia.networkassure.dataavailability.engine.summary.SearchDialogDAIface;
import com.valvalia.networkassure.dataavailability.engine.summary.SummaryResultsDAIface;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.SearchDialogDAImpl;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.SummaryResultsDAImpl;
import com.watchmark.common.exception.LocalizedException;

public class ServiceManagerDA {

	public static ServiceManagerDA INSTANCE = new ServiceManagerDA();
	
	/**
	 * Both implementations are created once, while INSTANCE is built, and every caller shares
	 * them.
	 */
	private SummaryResultsDAIface summaryResultsDAIface = new SummaryResultsDAImpl();
	private SearchDialogDAIface searchDialogDAIface = new SearchDialogDAImpl();
	
	private ServiceManagerDA(){
		
	}

	/**
	 * Declares LocalizedException although it only returns the field, so callers must still handle
	 * it.
	 */
	public SearchDialogDAIface getSearchDialogDAIface() throws LocalizedException {
		return searchDialogDAIface;
	}

	public SummaryResultsDAIface getSummaryResultsDAIface() {
		return summaryResultsDAIface;
	}

}
