/*
 * Local EJB view that exposes the SummaryResultsDAIface methods and adds nothing.
 */
package com.valvalia.networkassure.dataavailability.ejb.summary;

import com.valvalia.networkassure.dataavailability.engine.summary.SummaryResultsDAIface;

import javax.ejb.EJBLocalObject;

public interface DaSummaryLocalSession extends EJBLocalObject, SummaryResultsDAIface
{

}
