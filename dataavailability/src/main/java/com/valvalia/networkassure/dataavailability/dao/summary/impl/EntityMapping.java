/*
 * Mutable pair of an entity id and a local key, compared through isEqualTo. equals and hashCode
 * are not overridden, so collections compare instances by identity.
 */
package com.valvalia.networkassure.dataavailability.dao.summary.impl;

public class EntityMapping
{
    private long    entityId;
    private String  localKey;

    
    public EntityMapping(long entityId, String localKey)
    {
        this.entityId = entityId;
        this.localKey = localKey;
    }
    public long getEntityId() 
    {
        return entityId;
    }
    public void setEntityId(long entityId) 
    {
        this.entityId = entityId;
    }
    public String getLocalKey() 
    {
        return localKey;
    }
    public void setLocalKey(String localKey) 
    {
        this.localKey = localKey;
    }
    /**
     * Both the argument and this object's localKey must be non-null, and both fields must match
     * for true.
     */
    public boolean isEqualTo(EntityMapping tempMapping)
    {
    	if(this.entityId==(tempMapping.entityId) && this.localKey.equals(tempMapping.localKey))
    	{
    		return true;
    	}
    	return false;
    }
}
