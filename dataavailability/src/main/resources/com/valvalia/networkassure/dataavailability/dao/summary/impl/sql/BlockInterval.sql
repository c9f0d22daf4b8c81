SELECT DISTINCT EXTRACT(DAY FROM (end_time - start_time)) * 86400
	+ EXTRACT(HOUR FROM (end_time - start_time)) * 3600
	+ EXTRACT(MINUTE FROM (end_time - start_time)) * 60
	+ EXTRACT(SECOND FROM (end_time - start_time)) interval_seconds
FROM da_loaded_blocks
WHERE block_id IN (## Block_Id ##)
AND start_time >= TO_DATE('## Start Date ##', 'DD/MM/YYYY HH24:MI:SS')
AND start_time < TRUNC(TO_DATE('## End Date ##', 'DD/MM/YYYY HH24:MI:SS')) + 1
