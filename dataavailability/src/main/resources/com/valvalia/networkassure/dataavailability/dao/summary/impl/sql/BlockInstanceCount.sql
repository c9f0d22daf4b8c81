SELECT block_id, COUNT(*) instances
FROM da_mapped_blocks_entities
WHERE block_id IN (## Block_Id ##)
GROUP BY block_id
