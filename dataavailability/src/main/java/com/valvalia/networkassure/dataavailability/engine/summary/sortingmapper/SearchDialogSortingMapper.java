package com.valvalia.networkassure.dataavailability.engine.summary.sortingmapper;

import com.valvalia.util.sorting.ISortInformation;
import com.valvalia.util.sorting.SortDetailImpl;
import com.valvalia.util.sorting.SortInformationImpl;

public class SearchDialogSortingMapper implements ISearchDialogSortingMapper{
	
	private static final int UNSORTED = 0 ;
	private static final int DATA_TYPE = 1 ;
	private static final int MISSING_DATA = 2 ;
	private static final int TARGET = 3 ;
	private static final String BLOCK_NAME_STRING = "blockName" ;
	private static final String MISSING_DATA_STRING = "completeData" ;
	private static final String TARGET_STRING = "blockName" ;
	
	/** Sort-by value selected in the GUI (1 to 4) */
	private int value ;
	/** 1 for ascending, 2 for descending */
	private int direction ;
	
	/**
	 * Set once by the constructor and returned as is by getSortingInformation.
	 */
	ISortInformation sortingInformationImpl ;
	
	/** Package-private; instances are created through {@link ISearchDialogSortingMapper.Singleon}*/
	SearchDialogSortingMapper(final int value ,final int direction)
	{
		this.value = value ;
		this.direction = direction;
		// Must run after both fields are assigned, because the sort information is derived from
		// them once and not rebuilt.
		setupSortingInformation();
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	public ISortInformation getSortingInformation() {
		return sortingInformationImpl ;
	}

	/**
	 * Builds the primary sort detail from the selected value and, for known fields,
	 * a secondary sort detail on the block name.
	 */
	private void setupSortingInformation() {

		String sortedByValue = mapGUIValueSelectedToSortDetailSelected(value);
		boolean isAscending = mapDirectionToSortDetailSelected(direction);
		SortDetailImpl primarySortDetail = new SortDetailImpl(sortedByValue,isAscending);
		SortDetailImpl secondarySortDetail = null ;

		/**
		 * Note : 
		 * <ul>        
		 * <li>for missing data the completeData field is primary and blockName is secondary</li>
		 * <li>for blockName as primary, blockName is also secondary (same field)</li>
		 * <li>the same is true in case of target</li>
		 * </ul>
		 * <br>        
		 */
		if(primarySortDetail.getField().equals(MISSING_DATA_STRING)){
			// Rows with equal completeData are then ordered by block name, in the same direction
			// as the primary sort.
			secondarySortDetail = new SortDetailImpl(BLOCK_NAME_STRING,isAscending); 
		} else if(primarySortDetail.getField().equals(BLOCK_NAME_STRING)) {
			secondarySortDetail = new SortDetailImpl(BLOCK_NAME_STRING,isAscending);
		}

		/** Now instantiate {@link #sortingInformationImpl} ;*/
		sortingInformationImpl = new SortInformationImpl(primarySortDetail, secondarySortDetail);
	}

	/**
	 * 
	 * @param sortedByDirectionSelected 1 for ascending, 2 for descending.
	 * @return true if parameter was 1, else false
	 */
	private boolean mapDirectionToSortDetailSelected(int sortedByDirectionSelected){
		// Any value other than 1, such as 0 or 3, gives descending.
		switch(sortedByDirectionSelected){

		case 1 : return true;
		case 2 : return false;
		default : return false;
		}
	}
	/**
	 * Maps the GUI sort-by value to the field name to sort on.
	 * @return the field name, or null for an unknown value
	 */
	private String mapGUIValueSelectedToSortDetailSelected(int sortedByValueSelected){
		// For example, 1 and 2 both give blockName, 3 gives completeData, and 0 or 5 gives null.
		switch (sortedByValueSelected){
		
			case 1 :
			case 2 :
				return BLOCK_NAME_STRING ;
				
			case 3 :
				return MISSING_DATA_STRING ;
		
			case 4 :
				return TARGET_STRING ;
		}
		return null ;
	}
}
