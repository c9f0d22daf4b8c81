/*
 * Holds one block's name, ID and list of detail entries, and keeps completeData as the truncated
 * average of the entries' data percentages. That average is recomputed only by the three-argument
 * constructor, setBlockDetail or a direct call to calculateCompleteData.
 */
package com.valvalia.networkassure.dataavailability.engine.summary.impl.to;

import java.util.ArrayList;
import java.util.List;

public class SummerySearchBaseTO {
	
	/** List of {@link SummarySearchDetailTO} */
	private List blockDetail ;
	
	private String blockName ;
	
	private int blockID ;
	
	private int completeData ;
	
	public SummerySearchBaseTO(List blockDetail,String blockName, int blockID){
		setBlockDetail(blockDetail);
		this.blockName = blockName ;  
		this.blockID = blockID ;	
	}
	
	public SummerySearchBaseTO(String blockName, int blockID){
		this.blockName = blockName ;  
		this.blockID = blockID ;
		// completeData stays 0 here, which is the same value calculateCompleteData gives for an
		// empty list.
		blockDetail = new ArrayList() ;
	}
	
	/**
	 * The list is returned as is, so entries added through it leave completeData stale until
	 * calculateCompleteData runs again.
	 */
	public List getBlockDetail(){
		return blockDetail ;
	}
	
	public void setBlockDetail(List blockDetail){
		this.blockDetail = blockDetail ;
		calculateCompleteData();
	}
	
	public int getBlockID(){
		return blockID ;
	}
	
	public void setBlockID(int blockID){
		this.blockID = blockID ;
	}
	
	public String getBlockName(){
		return blockName;
	}
	
	public void setBlockName(String blockName){
		this.blockName = blockName;
	}
	
	public int getCompleteData(){
		return completeData ;
	}
	
	public void setCompleteData(int completeData){
		this.completeData = completeData ;
	}
	
	public String toString(){
		
		return (blockDetail == null ? "NULL!!": blockDetail.toString());
	
	}

	/**
	 * Needs a non-null list in which every element is a SummarySearchDetailTO. For percentages
	 * 50.0 and 75.5, the sum 125.5 divided by 2 gives 62.75, which is stored as 62.
	 */
	public void calculateCompleteData(){

		int size = blockDetail.size();
		double sum = 0;
		
		for(int i=0; i<size; i++)
			sum +=((SummarySearchDetailTO)blockDetail.get(i)).getPercentageOfData();

		// average over the entries; an empty list leaves the sum untouched
		if(size > 0)
			sum = sum/size ;
		completeData = (int) sum;
	
	}
	
}
