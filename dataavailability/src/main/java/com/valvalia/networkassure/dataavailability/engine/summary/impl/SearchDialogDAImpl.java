package com.valvalia.networkassure.dataavailability.engine.summary.impl;

import com.valvalia.networkassure.dataavailability.dao.summary.DataAvailabilityDao;
import com.valvalia.networkassure.dataavailability.dao.summary.impl.DataAvailabilityDaoImpl;
import com.valvalia.networkassure.dataavailability.dao.summary.impl.EntityMapping;
import com.valvalia.networkassure.dataavailability.engine.summary.SearchDialogDAIface;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.DaSearchDialogTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.EntityBlockTO;
import com.valvalia.networkassure.dataavailability.util.ConstanceDA;
import com.valvalia.networkassure.dataavailability.util.DaUtill;
import com.watchmark.common.ejb.AbstractStatelessSessionBean;
import com.watchmark.common.exception.LocalizedException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Implements the logic needed to support the search dialog in DA</p>
 * <p>Supports the ability to return a block list and then use that list to get the list of entities contained in the block list this mirrors the ude case followed
 * in the GUI so the ALDA sessionless EJB will delegate much of the work to this class</p>
 * <p>Supports the ability given a filter, target <code>Entity</code> list and source <code>Entity</code> list return 
 * a Map or <code>Entity</code>'s that are avaliable in the source <code>Entity</code> list to the end user</p>
 *
	* @ejb.bean name="SearchDialogLocalDA"
	jndi-name="SearchDialogLocalDA"
	local-jndi-name="SearchDialogLocalDA"
	view-type="local"
	type="Stateless"
	transaction-type="Container"
	
	Log level  : 1
	
	@ejb.transaction type="NotSupported"
	@weblogic.pool initial-beans-in-free-pool = "4" max-beans-in-free-pool = "40" 
 *
*/
public class SearchDialogDAImpl extends AbstractStatelessSessionBean implements SearchDialogDAIface {


	private static final Log log = LogFactory.getLog(SearchDialogDAImpl.class);
	
	private static final long serialVersionUID = 4716676308802493368L;
	/**
	 * Delegate all DB requests to this object
	 */
	private DataAvailabilityDao dataAvailabilityDao = new DataAvailabilityDaoImpl();

	public SearchDialogDAImpl() {
		super();
	}
    
	/**
	 * Each bean instance gets its own DAO when the container creates it; ejbRemove drops the
	 * reference.
	 */
	public void ejbCreate() {
		this.dataAvailabilityDao = new DataAvailabilityDaoImpl();
	}
	
	@Override
	public void ejbRemove() {
		if (dataAvailabilityDao != null) {
			dataAvailabilityDao = null;
		}
        super.ejbRemove();
	}

	/**
	 * Returns the blocks contained in the given entity list
	 * 
	 * @param selectedDataSource
	 * @param sourceEntites
	 * @return
	 * @throws LocalizedException
	 */
	public Map getBlocksInEntitysList(String selectedDataSource, String[] sourceEntites) throws LocalizedException {

		return  dataAvailabilityDao.getBlocksInEntitysList(selectedDataSource, sourceEntites);
	}



	
	
	/**
	 * Rebuilds the source entity list of the search dialog, without the entities already selected
	 * 
	 * @return
	 * @throws LocalizedException
	 */
	public DaSearchDialogTO getEntityPickerRebuild(final DaSearchDialogTO dto) throws LocalizedException{
		try {
			/**
			 * This Map represents the TO parsed from the delimeted DA_EM_COLLECTION field.
			 * The key is BlockIDand the list is for a serise for EntiyMapping id's all those mappings with the blockId as the key should be removed to save memory
			 *  
			 */
            final Map targetSelectedEnityBlockIdList = DaUtill.parseDelimitedEntityBlockList(dto.getTargetEntitesListSelected());
			final List selectedBlocksList = Arrays.asList(dto.getBlockListSelected());
			// The filter is trimmed and upper-cased before the lookup, so a null filter throws
			// here and is wrapped by the catch below.
			final Map entriesFromSourceList = dataAvailabilityDao.getEntitiesAssociatedToBlockList(selectedBlocksList, dto.getDataSourceSelected(), dto.getFilter().trim().toUpperCase());
			final Set targetKeySet =  targetSelectedEnityBlockIdList.keySet();			
			final Iterator keyIt = targetKeySet.iterator();
			// For each block in the target selection, entities already selected are taken out of
			// that block's source list so they are not offered twice. A block missing from the
			// source map gives a null list, which is ignored.
			while(keyIt.hasNext()){
				String key   		= (String) keyIt.next();
				List targetArrayList = (List) targetSelectedEnityBlockIdList.get(key);
				List sourceArrayList = (List) entriesFromSourceList.get(key);
				//Now parse the source ammount and removing any duplicates 
				removeDuplicatesFromSourceList(sourceArrayList, targetArrayList);		
			}//end while for each selcted block list
			
			/*
			 * Now to parse the Map and cut it back to the maximum of 200 instnace ids
			 */
			final Map sourceList = new LinkedHashMap();
            Iterator it = entriesFromSourceList.values().iterator();
			int t=0;
            //Limit the number of instances returned to the client.
            int maxInstace = ConstanceDA.maxInstanceEntitys;
            // The cap is the smaller of ConstanceDA.maxInstanceEntitys and the requested count,
            // e.g. a constant of 200 and a request of 50 return at most 50.
            if (dto.getNumberOfEntityInstance() < ConstanceDA.maxInstanceEntitys)
            {
                maxInstace = dto.getNumberOfEntityInstance();
            }
            // The counter t runs across all blocks, so the cap limits the total, not each block.
            while(it.hasNext() && t< maxInstace){
				//Examine only block value
				List blockOfEnties = (List) it.next();
				Iterator entityIt = blockOfEnties.iterator();
				while(entityIt.hasNext() && (t < maxInstace)){
					t++;
					final EntityBlockTO entityBlockTO = (EntityBlockTO) entityIt.next();
					// Keyed by block entity ID; a repeated ID replaces the earlier local key but
					// still counts towards t.
					sourceList.put(entityBlockTO.getBlockEntityID(), entityBlockTO.getLocalKey());
				}//end while of specific block
				// Each block overwrites the flag, so it ends up saying whether the last block
				// visited had entities left over at the cap.
				if(entityIt.hasNext()) {
					dto.setEntityInstanceLimittedDueToFilter(true);
				}else{
					dto.setEntityInstanceLimittedDueToFilter(false);
				}//end if of error handler
		}//end while of blocks
		if( t > ConstanceDA.maxInstanceEntitys){
			dto.setEntityInstanceExceaded(true);
		}
            dto.setSourceEntitesList(sourceList);
		return dto;
		} catch (Exception e) {
			log.error(e);
         throw new LocalizedException("",e);
       
		}
	}
	
	
	
	/**
	 * Will take a ArrayList of ids (From previous process to ID a source can take a list or a single string) and 
	 * removes any duplicate from the source list 
	 * @param sourceArrayList
	 * @param targetArrayList
	 */
		private void removeDuplicatesFromSourceList(List sourceArrayList, List targetArrayList) {
				if((sourceArrayList==null)  || (targetArrayList ==null)){
					return;
				}
				
				int targetSize = targetArrayList.size();
				int sourceSize;
				EntityMapping tempMapping;
				EntityMapping sourceTempMapping;
				
				for(int i=0; i < targetSize; i++){	//targetArrayList is a list of objects with a generated dataType ID as the gui interperets it
					tempMapping = (EntityMapping) targetArrayList.get(i);
					// Re-read on every target entry because earlier removals shrink the source
					// list.
					sourceSize = sourceArrayList.size();
					for(int z = 0; z < sourceSize; z++){
						sourceTempMapping = (EntityMapping) sourceArrayList.get(z);
						if(sourceTempMapping.isEqualTo(tempMapping)){
							// Removing and then ending the inner loop means the index shift after
							// remove cannot skip entries; each target entry removes at most one
							// equal source entry.
							sourceArrayList.remove(z);
							//only the first match is removed
							z=sourceSize;
						}
					}
				}//end looking for each equal to this object in the sourceList																	
		}	
}
