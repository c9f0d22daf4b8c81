SELECT E.entity_id, E.entity_name, BN.block_id, BN.block_name, da_mapped_blocks_entities.local_key
FROM da_mapped_blocks_entities, wmn_entity E, DA_BLOCKNAMES BN
WHERE da_mapped_blocks_entities.block_id IN (##block_Ids##)
AND E.entity_id = da_mapped_blocks_entities.entity_id
AND BN.block_id = da_mapped_blocks_entities.block_id
##FILTER_TEXT##
ORDER BY BN.block_id, da_mapped_blocks_entities.local_key
