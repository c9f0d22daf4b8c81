/*
 * EJB local home bound under jndiName; its create method returns the calendar session's local
 * view.
 */
package com.valvalia.networkassure.dataavailability.ejb.calendar;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface DaCalendarLocalHome extends EJBLocalHome
{
	public static final String jndiName = "DaCalendarSession";
	public DaCalendarLocalSession create() throws CreateException;
}
