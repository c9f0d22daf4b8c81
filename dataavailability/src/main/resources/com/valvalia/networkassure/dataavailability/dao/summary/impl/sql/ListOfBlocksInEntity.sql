SELECT DISTINCT BN.block_name, BN.block_id
FROM wmn_entity E, wmd_dict_table DT, LC_LOADMAP LM, DA_BLOCKNAMES BN
WHERE E.entity_name IN (##entity_names##)
AND DT.entity_id = E.entity_id
AND upper(LM.tabname) = DT.table_name
AND BN.block_name = LM.blockname
ORDER BY BN.block_name
