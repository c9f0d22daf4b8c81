SELECT file_type_id, file_name, failed_load_time, partially_loaded, file_description
FROM da_failed_loads
WHERE failed_load_time >= TO_DATE('##reporting_start_time##', 'YYYY/MM/DD HH24:MI')
AND failed_load_time <= TO_DATE('##reporting_end_time##', 'YYYY/MM/DD HH24:MI')
ORDER BY failed_load_time, file_name
