/*
 * Joins an entity mapping with the block it belongs to and precomputes a composite key for the
 * pair.
 */
package com.valvalia.networkassure.dataavailability.engine.summary.impl.to;

import com.valvalia.networkassure.dataavailability.dao.summary.impl.EntityMapping;
import com.valvalia.networkassure.dataavailability.util.ConstanceDA;

public class EntityBlockTO extends EntityMapping {
   private String blockID;

   private String entityName;

   private String blockName;

   private String blockEntityID;

   public EntityBlockTO(final long entityID, final String blockID, final String entityName, final String blockName,
         final String localKey) {
      super(entityID, localKey);
      this.blockID = blockID;
      this.entityName = entityName;
      this.blockName = blockName;
      // Built once from blockID, the entity id read back through the superclass and localKey, each
      // separated by ConstanceDA.delimiter; for example block "7", entity 42 and key "k" give "7",
      // "42" and "k" joined by that delimiter. With no setters on these fields the key stays
      // consistent, and a null part appears as "null".
      blockEntityID = getBlockID() + ConstanceDA.delimiter + getEntityId() + ConstanceDA.delimiter
            + localKey;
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
      return this.blockEntityID;
   }

}
