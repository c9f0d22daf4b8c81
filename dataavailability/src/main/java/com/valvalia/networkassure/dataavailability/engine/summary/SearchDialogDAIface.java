package com.valvalia.networkassure.dataavailability.engine.summary;

import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.DaSearchDialogTO;
import com.watchmark.common.exception.LocalizedException;

import java.util.Map;

/**
 * 
 * <p>Implements the logic needed to support the search dialog in DA</p>
* <p>Supports the ability to return a block list and then use that list to get the list of entities contained in the block list this mirrors the ude case followed
 * in the GUI so the ALDA sessionless EJB will delegate much of the work to this class</p>
 * <p>Supports the ability given a filter, target <code>Entity</code> list and source <code>Entity</code> list return 
 * a Map or <code>Entity</code>'s that are avaliable in the source <code>Entity</code> list to the end user</p>
 * 
 * @ejb.bean name="SearchDialogRemoteDA"
	jndi-name="SearchDialogRemoteDA"
	local-jndi-name="SearchDialogLocalDA"
	view-type="local"
	type="Stateless"
	transaction-type="Container"
	
	Log level  : 1
	
 * @ejb.target-platform
* Name      = "Weblogic8.1"
* AppServer = "Weblogic"
* Version   = "8.1"
* 
* @ejb.target-platform
* Name      = "Weblogic7.1"
* AppServer = "Weblogic"
* Version   = "7.1"
* 
* 
* @ejb.target-platform
* Name      = "Weblogic9.0"
* AppServer = "Weblogic"
* Version   = "9.0"
*  
* @jboss-net.architecture architecture-name="custom" soap-mapping="httpenabler"
* @jboss-net.webservice  context-uri = "SearchDialogRemoteDA" endpoint-name = "SearchDialogDA"
* @jboss-net.service  service-name = "SearchDialogRemoteDA"
* @jboss-net.port-component   execute-roles = "infadmin"
* @jboss-net.require-secure-connection transport-guarantee = "NONE" auth-method = "BASIC"
*
*/
public interface SearchDialogDAIface {


	/**
	 * Returns the blocks contained in the given entity list for the selected data source
	 * @ejb.interface-method
     * view-type = "local"
	 */
	public Map getBlocksInEntitysList( String selectedDataSource, String[] sourceEntites) throws LocalizedException;
	
	/**
	 * Method to fullfill a request from the GUI for a more sever view of the enitity list 
	 * in the search dialog
	 * 
	 * @ejb.interface-method
     * view-type = "local"
	 */
	DaSearchDialogTO getEntityPickerRebuild(DaSearchDialogTO dto) throws LocalizedException;	
	
}//end deffinition
