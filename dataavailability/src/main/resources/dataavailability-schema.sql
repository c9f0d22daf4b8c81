/* Data Availability schema: the tables that the module's SQL files, DaoCalendarImpl and the report writers read. */

/* the blocks (data types) that are loaded */
CREATE TABLE DA_BLOCKNAMES (
	block_id NUMBER(10) PRIMARY KEY,
	block_name VARCHAR2(100) NOT NULL
);

/* the tables each block is loaded into */
CREATE TABLE LC_LOADMAP (
	blockname VARCHAR2(100) NOT NULL,
	tabname VARCHAR2(128) NOT NULL
);

/* the entities; nc_table and fdn_attr name the table and column that hold an entity's instances */
CREATE TABLE wmn_entity (
	entity_id NUMBER(10) PRIMARY KEY,
	entity_name VARCHAR2(100) NOT NULL,
	nc_table VARCHAR2(128),
	fdn_attr VARCHAR2(128)
);

/* the dictionary: the entity of each table, by upper-case table name */
CREATE TABLE wmd_dict_table (
	table_name VARCHAR2(128) NOT NULL,
	entity_id NUMBER(10) NOT NULL
);

/* the entity instances (local keys) of each block */
CREATE TABLE da_mapped_blocks_entities (
	block_id NUMBER(10) NOT NULL,
	entity_id NUMBER(10) NOT NULL,
	local_key VARCHAR2(400) NOT NULL,
	PRIMARY KEY (block_id, entity_id, local_key)
);

/* each period of data loaded for a block instance */
CREATE TABLE da_loaded_blocks (
	block_id NUMBER(10) NOT NULL,
	entity_id NUMBER(10),
	local_key VARCHAR2(400),
	start_time TIMESTAMP NOT NULL,
	end_time TIMESTAMP NOT NULL,
	loaded_time TIMESTAMP
);

/* the files whose load failed; partially_loaded is 't' or 'f' */
CREATE TABLE da_failed_loads (
	file_type_id NUMBER(10) NOT NULL,
	file_name VARCHAR2(400) NOT NULL,
	failed_load_time TIMESTAMP NOT NULL,
	partially_loaded CHAR(1) NOT NULL,
	file_description VARCHAR2(400)
);
