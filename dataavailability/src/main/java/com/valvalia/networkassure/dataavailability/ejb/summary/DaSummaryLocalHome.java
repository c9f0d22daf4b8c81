/*
 * EJB local home bound under jndiName; its create method returns the summary session's local view.
 */
package com.valvalia.networkassure.dataavailability.ejb.summary;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface DaSummaryLocalHome extends EJBLocalHome
{
	public static final String jndiName = "DaSummarySession";
	public DaSummaryLocalSession create() throws CreateException;
}
