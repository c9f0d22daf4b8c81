package com.valvalia.networkassure.dataavailability.dao.summary.impl;

/**
 * Holds the id of a block of the summary report and, once a report row names it, its name.
 */
public class BlockIdName
{
	/**
	 * There is no equals or hashCode, so as a map key an instance matches only itself.
	 */
	private String blockId;
	private String name;

	public void setBlockId(String id)
	{
		blockId = id;
	}
	public String getBlockId()
	{
		return blockId;
	}
	public void setName(String blockName)
	{
		name = blockName;
	}
	public String getName()
	{
		return name;
	}
}
