/*
 * Local EJB view that exposes the SearchDialogDAIface methods and adds nothing.
 */
package com.valvalia.networkassure.dataavailability.ejb.summary;

import com.valvalia.networkassure.dataavailability.engine.summary.SearchDialogDAIface;

import javax.ejb.EJBLocalObject;

public interface DaSearchDialogLocalSession extends EJBLocalObject, SearchDialogDAIface
{		
}
