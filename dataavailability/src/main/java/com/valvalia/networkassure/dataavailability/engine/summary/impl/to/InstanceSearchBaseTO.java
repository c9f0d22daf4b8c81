/*
 * Adds a local key and an entity id to the block name and block id that the constructor passes up
 * to SummerySearchBaseTO; both added fields can be changed later through setters.
 */
package com.valvalia.networkassure.dataavailability.engine.summary.impl.to;

public class InstanceSearchBaseTO extends SummerySearchBaseTO {
    private String localKey;
    private int entityID;

    public InstanceSearchBaseTO(String blockName, int blockID, String localKey, int entityID) {
        super(blockName, blockID);
        this.localKey = localKey;
        this.entityID = entityID;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public int getEntityID() {
        return entityID;
    }

    public void setEntityID(int entityID) {
        this.entityID = entityID;
    }

}
