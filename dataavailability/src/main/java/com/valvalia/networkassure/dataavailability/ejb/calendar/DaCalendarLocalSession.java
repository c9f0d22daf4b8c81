/*
 * Local EJB view that exposes the DaCalendarIface methods and adds nothing.
 */
package com.valvalia.networkassure.dataavailability.ejb.calendar;

import com.valvalia.networkassure.dataavailability.engine.calendar.DaCalendarIface;

import javax.ejb.EJBLocalObject;

public interface DaCalendarLocalSession extends EJBLocalObject, DaCalendarIface
{

}
