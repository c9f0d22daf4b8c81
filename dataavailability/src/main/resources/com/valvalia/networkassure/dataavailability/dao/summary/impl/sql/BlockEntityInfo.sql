SELECT DISTINCT BN.block_id, E.fdn_attr, E.nc_table, E.entity_id
FROM DA_BLOCKNAMES BN, LC_LOADMAP LM, wmd_dict_table DT, wmn_entity E
WHERE BN.block_id IN (## Block_Id ##)
AND BN.block_name = LM.blockname
AND upper(LM.tabname) = DT.table_name
AND E.entity_id = DT.entity_id
