/*
 * Mutable holder for one block's query inputs: block id, entity id, the ncTable and fdnAttr
 * strings, and a list of instance strings kept free of duplicates.
 */
package com.valvalia.networkassure.dataavailability.dao.summary.impl;

import java.util.ArrayList;
import java.util.List;

public class QueryData 
{
	private String blockId;
	private int entityId;
	private String ncTable;
	private String fdnAttr;
	private List instances = new ArrayList();
	
	
	
	public void setBlockId(String id)
	{
		blockId = id;
	}
	public String getBlockId()
	{
		return blockId;
	}
	public void setEntityId(int id)
	{
		entityId = id;
	}
	public int getEntityId()
	{
		return entityId;
	}
	public void setNCTable(String table)
	{
		ncTable = table;
	}
	public String getNCTable()
	{
		return ncTable;
	}
	public void setFDNAttr(String attr)
	{
		fdnAttr = attr;
	}
	public String getFDNAttr()
	{
		return fdnAttr;
	}
	/**
	 * Merges rather than replaces: an item is added only if it is not already held, so repeated
	 * calls accumulate. Any element that is not a String makes the cast throw ClassCastException.
	 */
	public void setInstances(List list)
	{
		for(int i=0;i<list.size();i++)
		{
			String item = (String)list.get(i);
			if(!instances.contains(item))
			{
				instances.add(item);
			}
		}
	}
	/**
	 * Returns the internal list itself rather than a copy.
	 */
	public List getInstances()
	{
		return instances;
	}
}
