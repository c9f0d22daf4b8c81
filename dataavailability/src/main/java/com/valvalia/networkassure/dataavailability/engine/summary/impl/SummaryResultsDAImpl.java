package com.valvalia.networkassure.dataavailability.engine.summary.impl;

import com.valvalia.networkassure.dao.collectionpagination.cache.DaoPageCacheService;
import com.valvalia.networkassure.dao.collectionpagination.iface.DaoPageIface;
import com.valvalia.networkassure.dao.collectionpagination.iface.abs.CollectionPaging;
import com.valvalia.networkassure.dao.collectionpagination.to.PageinationPageTO;
import com.valvalia.networkassure.dataavailability.dao.summary.DataAvailabilityDao;
import com.valvalia.networkassure.dataavailability.dao.summary.impl.DataAvailabilityDaoImpl;
import com.valvalia.networkassure.dataavailability.dao.summary.impl.EntityMapping;
import com.valvalia.networkassure.dataavailability.engine.summary.DateMapper;
import com.valvalia.networkassure.dataavailability.engine.summary.SummaryResultsDAIface;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.DaSearchDialogTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.InstanceSearchBaseTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.SummerySearchBaseTO;
import com.valvalia.networkassure.dataavailability.engine.summary.sortingmapper.ISearchDialogSortingMapper;
import com.valvalia.networkassure.dataavailability.util.DaUtill;
import com.valvalia.util.sorting.ISortInformation;
import com.valvalia.util.sorting.SortDetailImpl;
import com.valvalia.util.sorting.SortInformationImpl;
import com.valvalia.util.sorting.SortingManager;
import com.watchmark.common.ejb.AbstractStatelessSessionBean;
import com.watchmark.common.exception.LocalizedException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Provides access to the summary pannel calls</p>
 * <p>This class also put the cache into action, returning e paginated source list</p> 
 * 
 *
 <p>see header coments of the <code>SummaryResultsDAIface</code> for more details</p>
 *
 *
 * @ejb.bean name="SummaryResultsRemoteDA"
	jndi-name="SummaryResultsRemoteDA"
	local-jndi-name="SummaryResultsLocalDA"
	view-type="both"
	type="Stateless"
	transaction-type="Container"
	
	Log level  : Log level  : 1
	
	@see.ejb ejb-ref 					ejb-name="SessionIdGeneratorRemote" 	view-type="remote"
	@see.ejb ejb-ref 					ejb-name="SessionIdGeneratorLocal" 		view-type="local"
    @see.ejb ejb-ref                    ejb-name="TrackingLogHelperLocalDA"     view-type="local"
    @see.ejb ejb-ref                    ejb-name="PreferencesLocalDA"           view-type="local"
    @see.ejb ejb-ref                    ejb-name="KernelRemoteDA"               view-type="remote"
    @see.ejb ejb-ref                    ejb-name="KernelLocalDA"                view-type="local"
	
	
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
public class SummaryResultsDAImpl extends AbstractStatelessSessionBean implements SummaryResultsDAIface {
	
	private static Log log = LogFactory.getLog(SummaryResultsDAImpl.class);
	
	
	/**
	 * Used to map to the parameter passed into this class to generate the ID for a specific paging query
	 */
	private static final byte DATE_FROM                    	    	      = 0;
	/**
	 * see above
	 */
	private static final byte DATE_TO				                      = 1;
	/**
	 * see above
	 */
	private static final byte SELECTED_DATA_SOURCE 		              = 3;
	/**
	 * see above
	 */
	private static final byte BLOCK_LIST_SELECTED 	                	  = 4;
	/**
	 * see above
	 */
	private static final byte INTERVAL 			                 	  	  = 5;
	
	
	/**
	 * see above, the selected target entity mappings
	 */
	private static final byte ENTITY_MAPPINGS_TO_RETRIEVE               	= 6;
	
	
	//only needed for sorting 
	private static final String DATA_TYPE_SORT_FIELD							= "blockName";
	private static final String INSTANCE_SORT_FIELD								= "localKey";
	private static final String COMPLETE_DATA_FIELD								= "completeData";
	
	
	private static final long serialVersionUID = 4736676308802493368L;
	
	/**
	 * Delegate all DB requests to this object
	 */
	private DataAvailabilityDao dataAvailabilityDao = new DataAvailabilityDaoImpl();

	
	public SummaryResultsDAImpl() {
		super();
	}
	
	public void ejbCreate() {
		//NOOP 
	}
	
	@Override
	public void ejbRemove() {
		if (dataAvailabilityDao != null) {
			dataAvailabilityDao = null;
		}
        super.ejbRemove();
	}

	

	/**
	 * Gets all the logged information on loaded tables from DA now from DAO
	 * 
	 * 
	 * @param mgroupList
	 * @param fromDate
	 * @return
	 * @throws LocalizedException
	 */
	public List getLoadedTablePeriods(List mgroupList, Date fromDate) throws LocalizedException {
		return dataAvailabilityDao.getLoadedTables(mgroupList,fromDate);
	}

	/**
	 * <p>Get information of an entity over time period
	 * <b>NOTE</b> The PageinationPageTO pageinationPageTO will be modified with the totoal rows that exsisted in the orginal DB quere.
	 * The result is cached per session and reused for paging unless a new query is requested.
	 * 
	 * <p>
	 * 
	 * @return
	 * @throws LocalizedException
	 */
	public Map getEntityAvailabilityOverTime( DaSearchDialogTO daSearchDialogTO,  String sessionID, PageinationPageTO pageinationPageTO) throws LocalizedException {

		//map interval in:
		daSearchDialogTO.setInterval(DateMapper.mapInterval(daSearchDialogTO.getInterval()));
		
		// The interval is mapped to its code before the ID is built, so both the cache key and the
		// DAO see the code, not minutes. Sort options are not part of the ID: a cached result
		// keeps the order it was built with, and only the per-page grouping below is sorted again.
		String id = generateIDFromDASearchDialogTO(daSearchDialogTO, new int[]{DATE_FROM, DATE_TO, INTERVAL, ENTITY_MAPPINGS_TO_RETRIEVE, SELECTED_DATA_SOURCE});
		DaoPageIface daoPageIface = DaoPageCacheService.INSTANCE.getCache(sessionID, id);
		boolean ascendingCase = true;
		String sortField = null;
		// Direction 2 means descending; any other value sorts ascending.
		if(daSearchDialogTO.getSortedByDirectionSelected() == 2){ //NOT ascending 
			ascendingCase = false;
		}//end if not ascending
		
		// Value 2 sorts by block name, 3 by completeData and 4 by target list order; any other
		// value leaves sortField null and skips all sorting.
		if(daSearchDialogTO.getSortedByValueSelected() == 2 ){ //Sort By Data Type
			 sortField = DATA_TYPE_SORT_FIELD;
		}
		if(daSearchDialogTO.getSortedByValueSelected() == 3){ //complete data sorting
			 sortField = COMPLETE_DATA_FIELD;
		}

		if(daSearchDialogTO.getSortedByValueSelected() == 4){ //sort as in targetlist
			 sortField = INSTANCE_SORT_FIELD;
		}
		
	
		// Rebuild when the caller asks for a new query or nothing is cached for this session and
		// ID.
		if (pageinationPageTO.isNewQuery() || daoPageIface == null) {
			String[] targetEntities = daSearchDialogTO.getTargetEntitesListSelected();
			Map entityMappingsToRetrieve = DaUtill.parseDelimitedEntityBlockList(targetEntities);
			List result = dataAvailabilityDao.getEntityAvailabilityOverTime(daSearchDialogTO.getDateFrom(), daSearchDialogTO.getDateTo(), daSearchDialogTO.getInterval(), entityMappingsToRetrieve,daSearchDialogTO.getDataSourceSelected(), daSearchDialogTO.isOnlyMissingData());
			if(sortField != null){
				ISortInformation sortInfo = new SortInformationImpl(new SortDetailImpl(sortField, ascendingCase),new SortDetailImpl(sortField, ascendingCase));
				SortingManager.sort(result, sortInfo);
			}
			// The full result is cached per session, so later pages are served from it without
			// calling the DAO.
			daoPageIface = new CollectionPaging(id, null, pageinationPageTO, result, true);//true means support the page cache
			DaoPageCacheService.INSTANCE.putCache(sessionID, daoPageIface);
			pageinationPageTO.setWasLastQueryCached(false);
		} else {
			pageinationPageTO.setWasLastQueryCached(true);
		}
		// Only the requested page is grouped and sorted below, so block grouping and ordering
		// apply within one page.
		List output = (List) daoPageIface.getPagedData(pageinationPageTO);

		if(output == null) {
			output = new ArrayList();
		}

		// Hashtable takes no null keys, so an entry with a null block name throws. Its iteration
		// order is unspecified, so without a sort field the order of blocks in the result is
		// unspecified too.
		Map tempMap = new Hashtable();
		List arrayList;
		int size = output.size();
		for(int i=0; i<size;i++){
			SummerySearchBaseTO temp = (SummerySearchBaseTO) output.get(i);
			String blockName = temp.getBlockName().intern();
			arrayList = (List) tempMap.get(blockName);
			if ( arrayList == null) {
				arrayList = new ArrayList();
				tempMap.put(blockName, arrayList);
			}//end if
			arrayList.add(temp);
		}//end for each datatype
		
		if(sortField !=null){
			ISortInformation sortInfo = new SortInformationImpl(new SortDetailImpl(sortField, ascendingCase),new SortDetailImpl(sortField, ascendingCase));
			// Value 4 keeps blocks in target list order, block-name sorting returns a TreeMap, and
			// every other field leaves the map unordered but sorts each block's list.
			if(daSearchDialogTO.getSortedByValueSelected()==4){
				String [] strSelectedValues = daSearchDialogTO.getTargetEntitesListSelected();
				boolean ascending = sortInfo.getPrimarySortDetail().isAscending();
				// The returned map holds only blocks whose ID matches a target entry; blocks not
				// named in the target list are dropped.
				tempMap = sortMapByTarget(tempMap,ascending,strSelectedValues); 				
			}
			else if(sortInfo.getPrimarySortDetail().getField().equals(DATA_TYPE_SORT_FIELD)){
				boolean ascending = sortInfo.getPrimarySortDetail().isAscending();
				tempMap = sortMapByBlockName(tempMap,ascending);
			}
			else {
				//sort the entries within each datatype
				final Set keyset = tempMap.keySet();
				Iterator it = keyset.iterator();
				while(it.hasNext()){
					List baseTOs = (List) tempMap.get(it.next());
					SortingManager.sort(baseTOs, sortInfo);
				}//end for each map list
			}
		}//end if sortfiled in not null
		return tempMap;
	}

	/**
	 * Orders the map entries as the blocks appear in the selected target list
	 * @param tempMap
	 * @param ascending
	 * @param strSelectedValues
	 * @return
	 */
	private Map sortMapByTarget(Map tempMap,  boolean ascending, final String[] strSelectedValues) {
		// LinkedHashMap keeps insertion order, which is the target list order. A block named by
		// several target entries keeps its first position, since putting an existing key does not
		// move it.
		final Map sortMap = new LinkedHashMap();
		String strKey = "";
		int i;
		int iStartingPoint = 0;
		int iEndingPoint = 0;
		
		if(ascending){
			iStartingPoint = 0;
			iEndingPoint = strSelectedValues.length;
		}else{
			// Descending walks the array from the last index down to 0 inclusive; an empty array
			// adds nothing either way.
			iStartingPoint = strSelectedValues.length-1;
			iEndingPoint = 0;
		}
		
		i = iStartingPoint;
		while((ascending && i < iEndingPoint) ||
			  (!ascending && i >= iEndingPoint))
		{ 
			String strTemp = getCheckingKey(strSelectedValues[i]);
			Set s = tempMap.keySet();
			Iterator it = s.iterator();
			while(it.hasNext()){
				String key = (String)it.next();
				// The lists built above are ArrayLists, so the cast holds. The first entry's block
				// ID stands for its whole list, so all entries under one block name must share a
				// block ID.
				ArrayList al = (ArrayList)tempMap.get(key);
				InstanceSearchBaseTO isb = (InstanceSearchBaseTO)al.get(0);
				// The comparison is textual, so the token must match String.valueOf of the ID
				// exactly, e.g. "012" does not match 12.
				if(strTemp.equals(String.valueOf(isb.getBlockID()))){
					sortMap.put(key,tempMap.get(key));
				}
			}
			if(ascending){
				i++;
			}else{
				i--;
			}
		}
		return sortMap;	
	}
	
	private String getCheckingKey(String selectedValue){
		String strRetVal = "";
		 // The delimiters are the single characters ']', ',' and '[', not the string "],["; e.g.
		 // "[12],[34]" gives "12". An input with no token gives "".
		 StringTokenizer tokenizer = new StringTokenizer(selectedValue,"],[");
		 if(tokenizer.hasMoreTokens()){
			 strRetVal =(String)tokenizer.nextElement();
		 }
		return strRetVal;		
	}
	
	/**
	 * Natural String order is case-sensitive; the reversed comparator gives descending order. A
	 * null block name would throw.
	 */
	Map sortMapByBlockName(Map originalMap, boolean isAscending){
		
		SortedMap sortedMap=null;
			if (isAscending)
			{
				sortedMap =  new TreeMap ();
			} else
			{
			sortedMap = new TreeMap(Collections.reverseOrder());
			}
		
		Iterator iter = originalMap.keySet().iterator();
		while(iter.hasNext()) {
			String blockName = (String)iter.next();
			List baseTOs = (List)originalMap.get(blockName);
			sortedMap.put(blockName, baseTOs);
		} 
		return sortedMap;
	}

	
	/**
	 * <p>Get information on each block selected</p>
	 * <p>
	 * <b>NOTE</b> A new query always rebuilds the top level query and the cached result,
	 * otherwise the cached result of this query is paged.
	 * </p>
	 * 
	 * @param daSearchDialogTO
	 * @param sessionID
	 * @param pageinationPageTO
	 * @return
	 * @throws LocalizedException
	 */
	public List getBlocksAvailabiltyOverTime( DaSearchDialogTO daSearchDialogTO,  String sessionID, PageinationPageTO pageinationPageTO) throws LocalizedException {
		
		//Map the intervals and then call getBlocksAvailabiltyOverTime
		daSearchDialogTO.setInterval(DateMapper.mapInterval(daSearchDialogTO.getInterval()));
		
		String id = generateIDFromDASearchDialogTO(daSearchDialogTO, new int[]{BLOCK_LIST_SELECTED, DATE_FROM, DATE_TO, INTERVAL, SELECTED_DATA_SOURCE});
		DaoPageIface daoPageIface = DaoPageCacheService.INSTANCE.getCache(sessionID, id);		
		// The top level query is stored per session, not per ID, so the latest new query is what
		// later rebuilds in this session use.
		if (pageinationPageTO.isNewQuery()) {
			String newQuery = dataAvailabilityDao.generateSummaryTopLevelQuery(daSearchDialogTO.getDateFrom(), daSearchDialogTO.getDateTo(), daSearchDialogTO.getBlockListSelected());
			DaoPageCacheService.INSTANCE.putTopLevelQuery(sessionID, newQuery);
		}
		
        // The cached page is used only when this is not a new query and a cache exists for the ID;
        // otherwise the result is rebuilt and sorted once before caching.
        if (!pageinationPageTO.isNewQuery() && daoPageIface != null) {
			pageinationPageTO.setWasLastQueryCached(true);
		} else {
			List result = dataAvailabilityDao.getBlocksAvailabiltyOverTime(DaoPageCacheService.INSTANCE.getTopLevelQuery(sessionID),
                                        daSearchDialogTO.getBlockListSelected(), 
                                        daSearchDialogTO.getDateFrom(), 
                                        daSearchDialogTO.getDateTo(), 
                                        daSearchDialogTO.getInterval(), 
                                        daSearchDialogTO.getDataSourceSelected(), daSearchDialogTO.isOnlyMissingData());
			SortingManager.sort(result, ISearchDialogSortingMapper.Singleon.getInstance(daSearchDialogTO.getSortedByValueSelected(),daSearchDialogTO.getSortedByDirectionSelected()).getSortingInformation());
            daoPageIface = new CollectionPaging(id, null, pageinationPageTO, result, true);//true means support the page cache
			DaoPageCacheService.INSTANCE.putCache(sessionID, daoPageIface);
			pageinationPageTO.setWasLastQueryCached(false);
		}
		List output = (List) daoPageIface.getPagedData(pageinationPageTO);
		
		if(output == null) {
			output = new ArrayList();
		}		
		return output;
	}
	
	/**
	 * <p>Get the failed loaded table information for the selected period and data source</p>
	 * 
	 * @param daSearchDialogTO
	 * @param sessionID
	 * @param pageinationPageTO
	 * @return List of results
	 * @throws LocalizedException
	 */
	 public List getFailedLoadedTablesInformation(DaSearchDialogTO daSearchDialogTO,  String sessionID, PageinationPageTO pageinationPageTO)throws LocalizedException{	
		// Failed tables are keyed only by the dates and the data source; interval and blocks do
		// not affect the cache entry.
		String id = generateIDFromDASearchDialogTO(daSearchDialogTO, new int[]{DATE_FROM, DATE_TO, SELECTED_DATA_SOURCE});
		DaoPageIface daoPageIface = DaoPageCacheService.INSTANCE.getCache(sessionID, id);
		if(!pageinationPageTO.isNewQuery() && daoPageIface != null) {
			pageinationPageTO.setWasLastQueryCached(true);
		} else {
			List result = dataAvailabilityDao.getFailedLoadedTablesInformation(daSearchDialogTO.getDateFrom(), daSearchDialogTO.getDateTo(), daSearchDialogTO.getDataSourceSelected());
			daoPageIface = new CollectionPaging(id, null, pageinationPageTO, result, true); //true means support the page cache
			DaoPageCacheService.INSTANCE.putCache(sessionID, daoPageIface);
			pageinationPageTO.setWasLastQueryCached(false);
			
		}
		// The page is returned as given, null included.
		List output = (List) daoPageIface.getPagedData(pageinationPageTO);		
		
		return output;
	}
	 
	 
		/**
		 * Builds the page cache ID from the selected fields of the search dialog
		 */
		private static String generateIDFromDASearchDialogTO(final DaSearchDialogTO searchDialogTO, int[] parameters){
			// Fields are appended in the order of the parameters array, so the same codes in
			// another order build a different ID.
			StringBuffer buffer = new StringBuffer();
			for(int i=0;i<parameters.length;i++){
				switch(parameters[i]){
				// Dates are rendered with the JVM default locale and time zone, so the text
				// depends on those settings.
				case DATE_FROM : 				buffer.append(searchDialogTO.getDateFrom().toLocaleString()); 		break;
				case DATE_TO :					buffer.append(searchDialogTO.getDateTo().toLocaleString());			break;
				case SELECTED_DATA_SOURCE :		buffer.append(searchDialogTO.getDataSourceSelected());				break;
				case BLOCK_LIST_SELECTED :		String[] selectedBlockIDs = searchDialogTO.getBlockListSelected();	
												for(int j=0;j< selectedBlockIDs.length;j++){
													buffer.append(selectedBlockIDs[j]);
												}//end for each blockID
												break;

				case INTERVAL : 				buffer.append(Integer.toString(searchDialogTO.getInterval()));		break;

				
				case ENTITY_MAPPINGS_TO_RETRIEVE : {
					final Map entityMappingsToRetrieve = DaUtill.parseDelimitedEntityBlockList(searchDialogTO.getTargetEntitesListSelected());
												final Set entrySet = entityMappingsToRetrieve.entrySet();
												final Iterator entryIt = entrySet.iterator();
												
												while (entryIt.hasNext()) {
													Map.Entry curr = (Map.Entry)entryIt.next();
													final String key = (String)curr.getKey();
													buffer.append(key);
													final List entityMappings = (List)curr.getValue();
													final int size = entityMappings.size();													
													for(int k=0;k < size;k++){
														final EntityMapping entityMapping=(EntityMapping) entityMappings.get(k);
														buffer.append(entityMapping.getEntityId());
														buffer.append(entityMapping.getLocalKey());
													}//end for each entity mapping
												}//end while doing the entry set of the mappings
					
					
												break;
											}
				
				// Unknown parameter codes add nothing to the ID.
				default:
					break;
				}//end switch of key values
			}//end for each parameter
			// The key is the decimal String.hashCode of the built text, which may be negative,
			// e.g. "-1234"; it is interned so equal keys share one instance.
			return Integer.toString(buffer.toString().hashCode()).intern(); //hash, to long for a string
		}

	
	
}
