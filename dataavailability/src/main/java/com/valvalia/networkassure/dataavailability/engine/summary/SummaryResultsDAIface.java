package com.valvalia.networkassure.dataavailability.engine.summary;

import com.valvalia.networkassure.dao.collectionpagination.to.PageinationPageTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.DaSearchDialogTO;
import com.watchmark.common.exception.LocalizedException;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * <p>Provides access to the summary pannel calls</p>
 * <p>This class uses a guid list to represent the filtered <code>Entity</code> list from ALDSS given from the <code>DaSearchDialogTO</code>
 * object so that we can pass this list back to the client for the end user to page through.</p>
 *
 * <p>This has been exposed remotly so the client does not have to store this potentially large mapping.
 * Only the page currently being looked at is returned to the client.</p>

	Community Portal Dao Session EJB

	Session Details
	
	* @ejb.bean name="SummaryResultsRemoteDA"
	jndi-name="SummaryResultsRemoteDA"
	local-jndi-name="SummaryResultsLocalDA"
	view-type="both"
	type="Stateless"
	transaction-type="Container"
	
	Log level  : Log level  : 1
	
	@see.ejb ejb-ref 					ejb-name="SessionIdGeneratorRemote" 	view-type="remote"
	@see.ejb ejb-ref 					ejb-name="SessionIdGeneratorLocal" 		view-type="local"
	@see.ejb ejb-ref 					ejb-name="KernelRemoteDA" 				view-type="remote"
	@see.ejb ejb-ref 					ejb-name="KernelLocalDA" 				view-type="local"
	
	@ejb.target-platform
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
	* @jboss-net.webservice  context-uri = "SummaryResultsRemoteDA" endpoint-name = "SessionIdGenerator"
	* @jboss-net.service  service-name = "SummaryResultsRemoteDA"
	* @jboss-net.port-component   execute-roles = "infadmin"
	* @jboss-net.require-secure-connection transport-guarantee = "NONE" auth-method = "BASIC"
	*
	* @ejb.env-entry description="" name = "getBlockDao" type = "java.lang.String" value="" 
*
*/
public interface SummaryResultsDAIface {

	/**
	 * <p>
	 * Gets all the logged information on loaded tables from DA 
	 * </p>
	 *  
	 * @param managementGroupList
	 * @param fromDate
	 * @return
	 * @throws LocalizedException
	 *
	 * @ejb.interface-method
     * view-type = "both"
     */
	List getLoadedTablePeriods(List managementGroupList, Date fromDate) throws LocalizedException;
	
	
	/**
	 * <p>
	 * Method will return the availability over time for the selected entities
	 * </p>
	 * 
	 * @param daSearchDialogTO
	 * @param sessionID
	 * @param pageinationPageTO
	 * @return Map of block name to its list of results
	 * @throws LocalizedException
	 * 
	 *
	 * @ejb.interface-method
     * view-type = "both"
	 */
	 Map getEntityAvailabilityOverTime(DaSearchDialogTO daSearchDialogTO,  String sessionID, PageinationPageTO pageinationPageTO)throws LocalizedException;

	/**
	 * <p>
	 * Method will return the availability over time for each entity instance associatied to the block
	 * </p>
	 * 
	 * 
	 * @param daSearchDialogTO
	 * @param sessionID
	 * @param pageinationPageTO
	 * @return List of results
	 * @throws LocalizedException
	 * 
	 *
	 * @ejb.interface-method
     * view-type = "both"
	 */
	List getBlocksAvailabiltyOverTime(DaSearchDialogTO daSearchDialogTO,  String sessionID, PageinationPageTO pageinationPageTO)throws LocalizedException;
	
	/**
	 * <p>
	 * Method will return the failed loaded table information for a given period
	 * </p>
	 * @param daSearchDialogTO
	 * @param sessionID
	 * @param pageinationPageTO
	 * @return List of results
	 * @throws LocalizedException
	 *
	 * @ejb.interface-method
     * view-type = "both"
	 */
	List getFailedLoadedTablesInformation(DaSearchDialogTO daSearchDialogTO,  String sessionID, PageinationPageTO pageinationPageTO)throws LocalizedException;

}//end deffinition
