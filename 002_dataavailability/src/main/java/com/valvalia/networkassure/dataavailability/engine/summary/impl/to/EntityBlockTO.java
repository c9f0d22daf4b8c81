package com.valvalia.networkassure.dataavailability.engine.summary.impl.to;

import com.valvalia.networkassure.dataavailability.dao.summary.impl.EntityMapping;
import com.valvalia.networkassure.dataavailability.util.ConstanceDA;

public class EntityBlockTO extends EntityMapping {

	private String blockID;

	private String entityName;

	private String blockName;

	private String blockEntityID;

	public EntityBlockTO(long entityID, String blockID, String entityName, String blockName, String localKey) {
		super(entityID, localKey);
		this.blockID = blockID;
		this.entityName = entityName;
		this.blockName = blockName;
		this.blockEntityID = getBlockID() + ConstanceDA.delimiter + getEntityId() + ConstanceDA.delimiter + localKey;
	}

	public String getBlockID() {
		return blockID;
	}

	public String getBlockName() {
		return blockName;
	}

	public String getEntityName() {
		return entityName;
	}

	public String getBlockEntityID() {
		return blockEntityID;
	}

}
