SELECT BN.block_id, BN.block_name, COUNT(DA.block_id) loaded_periods
FROM DA_BLOCKNAMES BN LEFT JOIN da_loaded_blocks DA
ON DA.block_id = BN.block_id
AND DA.start_time >= TO_DATE('##reporting_start_time##', 'DD/MM/YYYY HH24:MI')
AND DA.start_time < TO_DATE('##reporting_end_time##', 'DD/MM/YYYY HH24:MI')
WHERE BN.block_id IN (##block_Ids##)
GROUP BY BN.block_id, BN.block_name
ORDER BY BN.block_id
