/*
 * EJB local home bound under the jndiName string; its create method returns the search dialog
 * session's local view.
 */
package com.valvalia.networkassure.dataavailability.ejb.summary;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface DaSearchDialogLocalHome extends EJBLocalHome
{
	
	public static final String jndiName = "DaSeachDialogSession";

	public DaSearchDialogLocalSession create() throws CreateException;
}
