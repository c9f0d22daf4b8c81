package com.watchmark.common.ejb;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Stand-in for the platform's base of stateless session beans: the SessionBean callbacks a container calls.
 */
public abstract class AbstractStatelessSessionBean implements SessionBean {

	private static final long serialVersionUID = 1L;

	protected SessionContext sessionContext;

	public void setSessionContext(SessionContext context) {
		sessionContext = context;
	}

	public void ejbRemove() {
		sessionContext = null;
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}
}
