/*
 * Reads data-availability information from an Oracle database: per-block summary bars,
 * per-instance bars, and lists of loaded, failed-load and entity-linked tables or blocks. The
 * constructor loads SQL templates once from classpath resources into sqlMap. Each query method
 * fills the template's ##name## or "## Block_Id ##" placeholders with formatted dates, normalised
 * block ids or quoted text, then runs it as a plain statement. The two over-time reports instead
 * run SQL built by a report writer, given a report interval for sub-day groupings, and group the
 * rows into bars. Every method that runs SQL opens its own connection and closes it in a finally
 * block; the public ones turn SQLException into LocalizedException with a message key.
 */
package com.valvalia.networkassure.dataavailability.dao.summary.impl;

import com.valvalia.networkassure.dataavailability.dao.summary.DataAvailabilityDao;
import com.valvalia.networkassure.dataavailability.dao.summary.DataAvailabilityWriter;
import com.valvalia.networkassure.dataavailability.engine.summary.DateMapper;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.EntityBlockTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.FailedLoadedTablesTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.InstanceSearchBaseTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.InstanceSearchDetailTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.LoadedTablesTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.SummarySearchDetailTO;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.SummerySearchBaseTO;
import com.watchmark.common.exception.LocalizedException;
import com.watchmark.common.math.NumericalOperationHelper;
import com.watchmark.common.util.WmSqlUtil;
import com.watchmark.prospect.datasources.WmDataSourceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.jdbc.OracleTypes;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This will be used to communicate to the DB layer for executing queries which
 * retreives informations to be displayed on a horizontal bar.
 */
public class DataAvailabilityDaoImpl implements DataAvailabilityDao {
	private static Log log = LogFactory.getLog(DataAvailabilityDaoImpl.class);
	/**
	 * String fragments used when building the LIKE filter and the quoted or comma-separated lists.
	 */
	private static final String strQuote = "'";
	private static final String space = " ";
	private static final String percentage = "%";
	private static final String strComma = ", ";
	private static final String astricks = "*";
	/**
	 * Names of SQL resource files, read from the sql folder beside this class's package; each one
	 * is registered as a key of sqlMap.
	 */
	private static final String blocksInEntity = "ListOfBlocksInEntity.sql";
	private static final String failedLoadedTablesInformation = "GetFailedLoadedTablesInformation.sql";
	private static final String entitiesAssociatedToBlockList = "EntitiesAssociatedToBlockList.sql";
	private static final String summaryTopLevelQuery = "SummaryTopLevelQuery.sql";
	private static final String blockEntityInfo = "BlockEntityInfo.sql";
	private static final String instanceCount = "InstanceCount.sql";
	private static final String blockInstanceCount = "BlockInstanceCount.sql";
	private static final String blockInterval = "BlockInterval.sql";
	/**
	 * Placeholder names; templates mark them as ##name##, which replaceParametersInString swaps
	 * for values.
	 */
	private static final String reportingStartTimeParam = "reporting_start_time";
	private static final String reportingEndTimeParam = "reporting_end_time";
	private static final String blockIdsParam = "block_Ids";
	private static final String filterText = "FILTER_TEXT";
	private static final String entityNames = "entity_names";
	// SimpleDateFormat is not thread-safe: these are only cloned, each call formats with its own clone
	private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	/**
	 * Gives the yyyy/MM/dd HH:mm form used for the failed-load query; dateFormatter gives the
	 * dd/MM/yyyy HH:mm form used for the top-level summary query.
	 */
	private static final SimpleDateFormat dateFormatter2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	
	/**
	 * Maps each resource file name to its SQL text, flattened to one line; it is filled in the
	 * constructor and only read afterwards.
	 */
	private Map sqlMap;
	/**
	 * Shared by every instance and every call; getBlocksAvailabiltyOverTime overwrites its name,
	 * percentage and block id from the first row of each summary result.
	 */
	private static final SummarySearchDetailTO summaryDetailsTemplate = new SummarySearchDetailTO();
	/**
	 * Batch limit, in characters, for the comma-separated table list that getLoadedTables passes
	 * to the load procedure.
	 */
	private final int maxOracleStringLenght = 4000;

	
	/**
	 * Default constructor
	 */
	public DataAvailabilityDaoImpl() {
		// registering all SQL resource files required for the summary
		// and instance report, then loading them
		sqlMap = new HashMap();		
		// Keys are registered with null values, and loadSqlFromFiles replaces each value with the
		// file's text. Replacing the value of an existing key is not a structural change, so doing
		// it while iterating the key set does not throw ConcurrentModificationException.
		sqlMap.put(blocksInEntity, null);
		sqlMap.put(failedLoadedTablesInformation, null);
		sqlMap.put(entitiesAssociatedToBlockList, null);
		sqlMap.put(summaryTopLevelQuery, null);
		sqlMap.put(blockEntityInfo, null);
		sqlMap.put(instanceCount, null);
		sqlMap.put(blockInterval, null);
		sqlMap.put(blockInstanceCount, null);
		loadSqlFromFiles();
	}

	/**
	 * Resolves each registered file name under this package's sql folder and stores its text;
	 * unreadable resources are only logged.
	 */
	private void loadSqlFromFiles() {
		String sqlFileName;

		try {
			String packagePath = DataAvailabilityDaoImpl.class.getPackage().getName().replaceAll("\\.", "/");
			packagePath += "/sql/";
			for (Iterator i = sqlMap.keySet().iterator(); i.hasNext();) {
				sqlFileName = (String) i.next();				
				String resourceAsString = getResourceAsString(packagePath + sqlFileName);
				// A missing resource leaves the map entry null, so later template lookups for that
				// file return null.
				if (resourceAsString != null) {
					sqlMap.put(sqlFileName, resourceAsString);					
				} else {
					log.error("ResourceAsString was null for: " + sqlFileName + "\nFull path : " + resourceAsString);					
				}
			}
		} catch (IOException e) {
			log.error(e);
			// Any read failure aborts construction with an unchecked exception.
			throw new RuntimeException(e);
		}
	}

    /**
     * Reads a classpath resource through the current thread's context class loader, decoding with
     * the platform default charset; returns null when the resource is not found.
     */
    private String getResourceAsString(String resourcePath) throws IOException {
        InputStream resourceInputStream = Thread.currentThread()
                .getContextClassLoader().getResourceAsStream(resourcePath);
        if (resourceInputStream == null) {
            return null;
        }
        BufferedReader resourceReader = new BufferedReader(
        		new InputStreamReader(resourceInputStream));
        StringBuffer resourceBuffer = new StringBuffer();
        String temp = null;
        try {
	        while ((temp = resourceReader.readLine()) != null) {
	        	// Each line break becomes a single space, so the SQL ends up on one line. A --
	        	// line comment in a file would therefore comment out every following line of that
	        	// query.
	        	resourceBuffer.append(temp).append(' ');
	        }
        } finally {
        	// Closing the reader also closes the underlying stream, and the finally block does
        	// this even when reading fails.
        	resourceReader.close();
        }
        return resourceBuffer.toString();
    }

    /**
     * Replaces every literal ##name## token with its mapped value; String.replace treats neither
     * side as a regex. Tokens with no map entry stay in the SQL unchanged. Example: ##block_Ids##
     * mapped to 12, 15 becomes 12, 15 wherever it appears.
     */
    private String replaceParametersInString(String sql, Map parameterMap) {
    	for (Iterator i = parameterMap.keySet().iterator(); i.hasNext();) {
			String paramName = (String) i.next();
			String paramValue = (String)parameterMap.get(paramName);
			sql = sql.replace("##" + paramName + "##", paramValue);
		}    	
    	return sql;
    }

    /**
     * Doubles single quotes so the value can be placed inside an SQL string literal.
     */
    private static String escapeSqlLiteral(String value) {
    	// Example: O'Neil becomes O''Neil, so the quote stays inside the literal.
    	if (value == null) {
    		return null;
    	}
    	return value.replace("'", "''");
    }

    /**
     * Returns the block id in its numeric form for use inside an SQL id list.
     */
    private static String toNumericBlockId(String blockId) {
    	// Parses and reprints the id, so surrounding spaces and leading zeros vanish (" 007"
    	// becomes 7). A non-numeric id throws NumberFormatException before it reaches any SQL.
    	return Long.toString(Long.parseLong(blockId.trim()));
    }

    /**
     * This function takes the list of tables as input and returns the list of
     * all required details from the data availability network activity table
     * to input table list
     * 
     * @param tableNamesList
     *            List
     * @param fromDate
     *            Date
     * @return List
     * @throws LocalizedException
     */
    public List getLoadedTables(List tableNamesList, Date fromDate) throws LocalizedException {
    	// Returns null, not an empty list, when the table list is null or empty.
    	List output = null;
    	if (tableNamesList != null && tableNamesList.size() > 0) {
	    	output = new ArrayList();
	    	// Works on a copy, so the removals below do not consume the caller's list.
	    	List tableList = new ArrayList(tableNamesList);
	    	StringBuffer tableNames = new StringBuffer();
	        String tableName = null;
	        while (!tableList.isEmpty()) {
	        	tableName = (String)tableList.get(0);
	        	int bufferSize = tableNames.toString().length();
	        	// The length the buffer would reach after adding a separator and this name. It
	        	// counts the separator even for the first name, when none is actually added.
	        	int growingSize = bufferSize + strComma.length() + tableName.length();
	        	// Example: a buffer at 3990 characters and an 8-character name give 3990 + 2 + 8 =
	        	// 4000, so the current batch is queried and cleared. The same name, still at index
	        	// 0, is then retried against the empty buffer.
	        	if (growingSize >= maxOracleStringLenght) {
	        		//Computed size for next loop is greater than Oracle string size
	        		//Performing query on all tables cached 
	        		log.info("Size of buffer (" + bufferSize + ") is close to " +
	        				"maximum " + maxOracleStringLenght + ". Now running " +
	        				"the query for the first set of tables.");
	        		output.addAll(getLoadedTables(tableNames, fromDate));
	        		tableNames.delete(0, tableNames.length());
	        	} else {
	        		// The last remaining name is added and the final batch is run in the same
	        		// step, so no batch is left unqueried once the list empties.
	        		if (tableList.size() == 1) {
			        	//Data has been fully scanned
	        			//Perform query on last set of tables
	        			if (tableNames.length() > 0) {
	        				tableNames.append(strComma);        		
	        			}
	        			tableNames.append(tableName);
	        			tableList.remove(0);
	        			log.info("Now performing query on the last set of tables");
	        			output.addAll(getLoadedTables(tableNames, fromDate));
	        		} else {
	        			//Collect more table names before running the query
	        			if (tableNames.length() > 0) {
	        				tableNames.append(strComma);        		
	        			}
	        			tableNames.append(tableName);
	        			tableList.remove(0);        			
	        		}
	        	}
	        }
    	} else {
    		log.warn("Requested table list is blank or null");
    	}
        return output;
    }
    
    /**
     * This function extracts the required details from the data availability
     * network activity table for the given tables from the input date
     * 
     * @param tableNames
     *            StringBuffer
     * @param fromDate
     *            Date
     * @return List
     * @throws LocalizedException
     */
    private List getLoadedTables(StringBuffer tableNames, Date fromDate) throws LocalizedException {
    	// Runs one batch. The comma-separated names and the start time go to the
    	// da_load_table.load_da_table procedure, and its third parameter, a cursor, returns the
    	// rows.
    	log.info("getLoadedTables for date : " + fromDate.toString() + " for " +
    			"tables : " + tableNames.toString());
        Connection con = null;
        CallableStatement proc = null;
        ResultSet rs = null;
        List output = new ArrayList();
        try {
            // Uses the default data source, while the other queries here take a data source name.
            con = WmDataSourceUtil.getConnection();
            proc = con.prepareCall("begin da_load_table.load_da_table(?,?,?); END;");
            proc.setString(1, tableNames.toString());
            proc.setTimestamp(2, new Timestamp(fromDate.getTime()));
            proc.registerOutParameter(3, OracleTypes.CURSOR);
            proc.execute();
            rs = (ResultSet) proc.getObject(3);
            if (rs != null) {
	            while (rs.next()) {
	            	// Columns map to an int, a name, a date and a percentage rounded to two
	            	// decimals: 97.456 becomes round(9745.6) = 9746, then 97.46.
	            	LoadedTablesTO loadedTablesTO = new LoadedTablesTO(
	            			rs.getInt(1), rs.getString(2), rs.getDate(3),
	            			(Math.round(rs.getDouble(4)* 100))/100d);
	                output.add(loadedTablesTO);
	            }
            }  
        } catch (SQLException e) {
            log.error(e);
            // The SQLException is logged and replaced by a localized message key; the cause is not
            // attached to the new exception.
            throw new LocalizedException("availability.da_load_table.load_da_table");
        } finally {
            WmSqlUtil.closeObjects(proc, rs);
            WmSqlUtil.closeConnection(con);
        }
        return output;
    }
    
    /**
     * This function returns a map containing the block id as key and the list
     * of all entities for the key as value.
     * 
     * @param blockID
     *            List
     * @param dataSource
     * @param filterStr
     * @return Map {block id (String),List(EntityBlockTO)}
     * @throws LocalizedException
     */
    public Map getEntitiesAssociatedToBlockList(List blockID, String dataSource, String filterStr) throws LocalizedException {
    	// Keeps blocks in the order their first row arrives. An empty map is returned for a null
    	// or empty id list.
    	Map outPut = new LinkedHashMap();
    	if (blockID != null && blockID.size() > 0) {
	    	Map parameterMap = new HashMap();
	    	StringBuffer bf = new StringBuffer();
	        int size = blockID.size();
	        for (int i = 0; i < size; i++) {
	        	// Ids are normalised to plain numbers and joined with bare commas, e.g. ["3", "
	        	// 12"] gives 3,12 for ##block_Ids##.
	        	bf.append(toNumericBlockId((String)blockID.get(i)));
	            if (i < size - 1) {
	                bf.append(',');
	            }
	        }
	        parameterMap.put(blockIdsParam, bf.toString());
	        if (filterStr != null && filterStr.length() > 0) {
	        	// A lone * means no filter: FILTER_TEXT is replaced by a space, just as when the
	        	// filter is null or empty.
	        	if (filterStr.length() == 1 && filterStr.equals(astricks)) {
	        		parameterMap.put(filterText, space);
	        	} else {
	        		// Quotes are doubled before the wildcards are placed, so the filter text
	        		// cannot close the literal early. Any % or _ typed in the filter keeps its
	        		// LIKE meaning.
	        		filterStr = escapeSqlLiteral(filterStr);
		        	StringBuffer sbf = new StringBuffer(" AND UPPER(da_mapped_blocks_entities.local_key) like ");
		        	sbf.append(strQuote);
		        	// A * at either end becomes the SQL % wildcard, and text without a trailing *
		        	// is matched as a prefix: *abc gives '%abc', while abc* and abc both give
		        	// 'abc%', and *abc* gives '%abc%'. Only the outer characters are checked, so
		        	// an inner * passes through as a literal character.
		        	if (filterStr.startsWith(astricks) && !filterStr.endsWith(astricks)) {
		        		sbf.append(percentage);
		        		sbf.append(filterStr.substring(1, filterStr.length()));
		        	} else if (!filterStr.startsWith(astricks) && filterStr.endsWith(astricks)) {
		        		sbf.append(filterStr.substring(0, filterStr.length() - 1));	        		
		        		sbf.append(percentage);
		        	} else if (!filterStr.startsWith(astricks) && !filterStr.endsWith(astricks)) {
		        		sbf.append(filterStr);
		        		sbf.append(percentage);
		        	} else if (filterStr.startsWith(astricks) && filterStr.endsWith(astricks)) {
		        		sbf.append(percentage);
		        		sbf.append(filterStr.substring(1, filterStr.length() - 1));
		        		sbf.append(percentage);
		        	} else {
			        	RuntimeException t = new RuntimeException("Unknow mode for filter");
			        	log.error(t);
			        	throw t;
		        	}
		        	sbf.append(strQuote);
		        	sbf.append(space);
		        	parameterMap.put(filterText, sbf.toString());
	        	}
	        } else {
	        	parameterMap.put(filterText, space);
	        }
	        String specificBlockSql = (String)sqlMap.get(entitiesAssociatedToBlockList);
	        specificBlockSql = replaceParametersInString(specificBlockSql, parameterMap);
	        Connection con = null;
	        Statement statement = null;
	        ResultSet rs = null;
	
	        try {
	            con = WmDataSourceUtil.getConnection(dataSource);
	            statement = con.createStatement();
	            if (log.isDebugEnabled())
	            	log.debug("SQL from getEntitiesAssociatedToBlockList \n" + specificBlockSql);
	            
	            rs = statement.executeQuery(specificBlockSql);
	            if (rs != null) {
	            	while (rs.next()) {
	            		String blockId = rs.getString(3);
	            		// Column 1 is a numeric entity id parsed as long; columns 2, 4 and 5 are
	            		// text; column 3 is the block id that groups rows. Rows of the same block
	            		// are appended in result order.
	            		EntityBlockTO entityBlockTO = new EntityBlockTO(Long.parseLong(rs.getString(1)), blockId, rs.getString(2), rs.getString(4), rs.getString(5));
	            		List entitiesOfBlock = (List) outPut.get(blockId);
	            		if (entitiesOfBlock == null) {
	            			entitiesOfBlock = new LinkedList();
	            			outPut.put(blockId, entitiesOfBlock);
	            		}
	            		entitiesOfBlock.add(entityBlockTO);
	            	}
	            }
	        } catch (SQLException e) {
	            log.error(e);
	            throw new LocalizedException("availability.block_entity_list_error");
	        } finally {
	            WmSqlUtil.closeObjects(statement, rs);
	            WmSqlUtil.closeConnection(con);
	        }
    	}
        return outPut;
    }

    /**
     * Returns, in minutes, the greatest common divisor of the requested interval and every
     * interval that BlockInterval.sql returns for the blocks and date range. Example: a 60-minute
     * request is 3600 seconds, and block rows of 900 and 1800 give a GCD of 900 seconds, so 15 is
     * returned. The division by 60 truncates, so a GCD of 90 seconds gives 1.
     */
    private int getReportInterval(String dataSource, String blockIds[], Date dateFrom, Date dateTo, int requiredInterval) throws SQLException, LocalizedException {
        Connection conn = null;
        //generate the where cluase
        String blockList = generateCommaSeparatedListOfBlockIds(blockIds);

        //retrive query
        String blockIntervalQuery = (String) sqlMap.get(blockInterval);
        // replaceAll treats its replacement as a regex replacement, in which $ and \ are special.
        // The values inserted here contain only digits, commas, spaces, slashes and colons.
        blockIntervalQuery = blockIntervalQuery.replaceAll("## Block_Id ##", blockList);

        //insert the right query params
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        blockIntervalQuery = blockIntervalQuery.replaceAll("## Start Date ##", dateFormat.format(dateFrom));
        blockIntervalQuery = blockIntervalQuery.replaceAll("## End Date ##", dateFormat.format(dateTo));
        
        //add in the report interval
        //number is in seconds
        int reportInterval = DateMapper.convertRequiredIntervalToMins(requiredInterval) * 60;
        List intervals = new ArrayList();
        // The requested interval is seeded into the list, so the GCD in seconds always divides it,
        // even when the query returns no rows.
        intervals.add(new Integer(reportInterval));
        
        Statement statement = null;
        ResultSet result = null;
        // connect to database and run the report.
        try {
            conn = WmDataSourceUtil.getConnection(dataSource);
            statement = conn.createStatement();
            result = statement.executeQuery(blockIntervalQuery);
            while (result.next()) {
            	intervals.add(new Integer(result.getInt(1)));
            }
        } finally {
            WmSqlUtil.closeObjects(statement, result);
            WmSqlUtil.closeConnection(conn);
        }

        //get the gcd
        //now we enforce this to be in minutes
        return NumericalOperationHelper.calculateGCD(intervals)/ 60;
    }

    
    /**
     * This function returns a list of all details to be displayed on the bar
     * for input block 
     * 
     * @param blockIds
     *            (String[])
     * @param dateFrom
     *            (Date)
     * @param dateTo
     *            (Date)
     * @param requiredInterval
     *            (int)
     * @param dataSource
     *            (String)
     * @param isOnlyMissingData
     *            (boolean)
     * @return List
     * @throws LocalizedException
     */
    public List getBlocksAvailabiltyOverTime(String topLevelQuery, String[] blockIds, 
    		Date dateFrom, Date dateTo, int requiredInterval, 
    		String dataSource, boolean isOnlyMissingData) throws LocalizedException {
        // Builds one bar per requested block that has result rows. Each row becomes one timed
        // section holding its data percentage averaged over the block's instance count. Returns an
        // empty list for null or empty block ids.
        List outPut = new ArrayList();
    	if (blockIds != null && blockIds.length > 0) {

        	Connection con = null;
        	Statement statement = null;
        	ResultSet rs = null;
        	/** Map for instance queries related to block */
        	Map instanceQueryDataMap = new HashMap();
        	
            List blockIdsInReport = new ArrayList();

         	try {
         		int size = blockIds.length;
         		Map sectionsOfBar = new HashMap();
         		Map blockIDNameList = new HashMap();
                 
                 // Each input id gets one holder object. It serves as the key of its bar list and
                 // is also stored under the original id string, so a row reaches its bar through
                 // the very same instance.
                 for (int i = 0; i < size; i++) {
                     BlockIdName bidn = new BlockIdName();
                     bidn.setBlockId(blockIds[i]);
                     //pefilling the map
                     sectionsOfBar.put(bidn, new ArrayList());
                     //mapping from block id to its block id/name holder
                     blockIDNameList.put(blockIds[i], bidn);
                     // Ids must be decimal integers here, or new Integer throws
                     // NumberFormatException.
                     blockIdsInReport.add(new Integer(blockIds[i]));
                 }
                 
                 DataAvailabilityWriter writer = DataAvailabilityReportFactory.getSummaryReportWriter(requiredInterval);
         		 writer.setStartDate(dateFrom);
         		 writer.setEndDate(dateTo);
         		 writer.setBlockIds(blockIdsInReport);

         		 //add the report interval into the query for intervals below a day
         		 GroupBy groupBy;
				groupBy = GroupBy.mapInterval(requiredInterval);

				// Only groupings shorter than a day get a computed report interval; longer
				// groupings leave the writer without one.
				if (groupBy.lessThanDay()){
         			writer.setReportInterval(getReportInterval(dataSource, blockIds, dateFrom, dateTo, requiredInterval));
         		 }
         		 
         		                 		 
         		 String summaryReport = writer.generateSummaryReport();
         		 log.info("Summary Report: " + summaryReport);
         		 
	             con = WmDataSourceUtil.getConnection(dataSource);
	             statement = con.createStatement();
	             rs = statement.executeQuery(summaryReport);
	             if (rs != null) {
	            	 boolean firstTime = true;
	            	 Date startDate = null;
	            	 Date endtime = null;
	            	 
	            	 // Instance counts are fetched once per report, with the ids passed as a list
	            	 // separated by comma and space, before any rows are read.
	            	 Map blockInstanceCountMap = getBlockInstanceCount(dataSource, generateCommaSeparatedListOfBlockIds(blockIds)); 
	            	 
	            	 while (rs.next()) {	            		 
	            		 int blockID = rs.getInt(1);
	            		 String blockName = rs.getString(2);
	            		 DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	            		 // Columns 3 and 4 must be text in dd/MM/yyyy HH:mm:ss form; any other
	            		 // form raises ParseException, reported as
	            		 // availability.date_parsing_error.
	            		 startDate = dateFormat.parse(rs.getString(3));
	            		 endtime = dateFormat.parse(rs.getString(4));
	            		 // Blocks missing from the count map are treated as having one instance,
	            		 // so a count of 4 turns a value of 300 into 75.
	            		 int numberOfInstances = 1;
	            		 
	            		 if (blockInstanceCountMap.containsKey(new Integer(blockID))){
	            			 numberOfInstances = ((Integer) blockInstanceCountMap.get(new Integer(blockID))).intValue();
	            		 }
	            		            		 
	            		 //average the data over the number of instances of the block
	            		 double percentData = rs.getDouble(5)/ (double) numberOfInstances;
	            		 
	                     // The shared template takes the values of the first row only.
	                     if (firstTime) {
	                         summaryDetailsTemplate.setBlockName(blockName);
	                         summaryDetailsTemplate.setPercentageOfData(percentData);
	                         summaryDetailsTemplate.setBlockID(blockID);
	                         firstTime = false;
	                     }
	                     
	                     // Each section records the requested interval converted to minutes.
	                     int intervalSummaySearchDetail = DateMapper.convertRequiredIntervalToMins(requiredInterval);
	                     SummarySearchDetailTO summarySearchDetailTO = new SummarySearchDetailTO(startDate, endtime, percentData, blockName, blockID, intervalSummaySearchDetail);

	                     // The lookup uses the row id in plain decimal form, so it finds the
	                     // holder only when the caller passed exactly that string, e.g. 12 and not
	                     // 012. The name is reset from every row of the block.
	                     BlockIdName specificBlockIdName = (BlockIdName) blockIDNameList.get(Integer.toString(blockID));
	                     specificBlockIdName.setName(blockName);
	                     List specificBar = (List) sectionsOfBar.get(specificBlockIdName);
	                     specificBar.add(summarySearchDetailTO);	                     
	                 }
	                 
	                 Set keySet = sectionsOfBar.keySet();
	                 Iterator h = keySet.iterator();
	                 while (h.hasNext()) {
	                	 //the key is a block id name.
	                     BlockIdName key = (BlockIdName) h.next();
	                     // Blocks that returned no rows still have a null name and get no bar.
	                     // Bars come out in HashMap iteration order, not necessarily in input
	                     // order.
	                     if (key.getName() != null){
		                     SummerySearchBaseTO horizontalBar = new SummerySearchBaseTO((List) sectionsOfBar.get(key), key.getName(), Integer.parseInt(key.getBlockId()));
		                     outPut.add(horizontalBar);
	                     }
	                 }                 
	                 if (isOnlyMissingData) {                	 
	                	 // Drops bars whose complete-data value is 100 or more, leaving only
	                	 // blocks with missing data.
	                	 removeCompleteDataFrom(outPut);
	                 }
	            }
          } catch (ParseException e) {
	            log.error(e);
	            throw new LocalizedException("availability.date_parsing_error");
          } catch (SQLException e) {
	            log.error(e);
	            throw new LocalizedException("availability.block_availability_query_error");
         } finally {
             WmSqlUtil.closeObjects(statement, rs);
             WmSqlUtil.closeConnection(con);
         }
      	}
    	return outPut;
    }

    /**
     * Maps each block id, as an Integer, to its instance count from BlockInstanceCount.sql; a
     * block appearing twice keeps the last count read.
     */
    private Map getBlockInstanceCount(String dataSource, String blockIds) throws SQLException, LocalizedException {
		//get the query string
    	String instanceCounter = (String) sqlMap.get(blockInstanceCount);
		//now set the blockIds into the query
		instanceCounter = instanceCounter.replaceAll("## Block_Id ##", blockIds);
		ResultSet countResult = null;
		ResultSet result = null;
		Connection con = null;
		Statement countStatement = null;
		Map blockInstanceMap = new HashMap();
		
		try {
			con = WmDataSourceUtil.getConnection(dataSource);
			countStatement = con.createStatement();
			countResult =countStatement.executeQuery(instanceCounter);
			while (countResult.next()) {
				int block_id = countResult.getInt(1);
				int instances = countResult.getInt(2);
				blockInstanceMap.put(new Integer(block_id), new Integer(instances));
			}
			
		} finally {
			WmSqlUtil.closeObjects(countStatement, countResult);
			WmSqlUtil.closeConnection(con);
		}
    	
		return blockInstanceMap;
	}

	/**
	 * Builds one QueryData per entity id from the BlockEntityInfo.sql rows for the blocks in the
	 * mapping. The block id, table and attribute come from an entity's first row, while every row
	 * sets the instance list to the local keys mapped under that row's block id.
	 */
	private Map getInstanceQueryData(String dataSource, Map entityMappings) throws SQLException, LocalizedException {
		//get the related information and then do the query
		String blockInfo = (String) sqlMap.get(blockEntityInfo);
		ResultSet result = null;
		Connection con = null;
		Statement statement = null;
		Map instanceQueryDataMap = new HashMap();
		
		try {
			con = WmDataSourceUtil.getConnection(dataSource);				
			statement = con.createStatement();
				
			blockInfo = blockInfo.replaceAll("## Block_Id ##", generateBlockListFromEntityMap(entityMappings));			
			result = statement.executeQuery(blockInfo);
			while (result.next()) {
				String blockId = result.getString(1);
				String fdnAttr = result.getString(2);
				String ncTable = result.getString(3);
				int entityId = result.getInt(4);
				
				QueryData queryData = null;				
				//if the entity is already in the map, only the list of instances is updated
				if (instanceQueryDataMap.containsKey(new Integer(entityId))){
					queryData = (QueryData) instanceQueryDataMap.get(new Integer(entityId));
					// An entity seen under several blocks therefore keeps the instance list of the
					// last block read.
					queryData.setInstances(generateInstanceList(blockId, entityMappings));
					instanceQueryDataMap.put(new Integer(entityId), queryData);
				}else{
					queryData = new QueryData();					
					queryData.setBlockId(blockId);
					queryData.setEntityId(entityId);
					queryData.setNCTable(ncTable);
					queryData.setFDNAttr(fdnAttr);
					queryData.setInstances(generateInstanceList(blockId, entityMappings));
					instanceQueryDataMap.put(new Integer(entityId), queryData);
				}
					
			}
			
		} finally {
			WmSqlUtil.closeObjects(statement, result);
			WmSqlUtil.closeConnection(con);
		}
		return instanceQueryDataMap;
	}

	/**
	 * Removes items in place. Stepping i back after a removal makes the element that slid into
	 * position i get checked too: values 100, 100, 80 leave only 80.
	 */
	private static void removeCompleteDataFrom(List output) {
   	for (int i = 0; i < output.size(); i++) {
   		SummerySearchBaseTO searchBaseTO = (SummerySearchBaseTO) output.get(i);
   		if (searchBaseTO.getCompleteData() >= 100) {
   			output.remove(i);
   			i--;
   		}
   	}
   }

    /**
     * Expects a map from block id strings to lists of EntityMapping. One empty bar is created per
     * mapped instance, the instance writer's SQL is run, and each row adds one section to the bar
     * matching its block, entity and local key. Rows with no matching bar are skipped, and an
     * empty map returns an empty list.
     */
    public List getEntityAvailabilityOverTime(Date fromDate, Date toDate, 
		int requiredInterval, Map entityMappingsToRetrieve, String dataSource, boolean missingDataOnly) throws LocalizedException {
	   List outPutList = new ArrayList();
	   if (entityMappingsToRetrieve.size() > 0 ){   	
	       Connection con = null;
	       Statement statement = null;
		   ResultSet rs = null;
		   		   
		   try {         		 
			 //for each block attempt to retreive the instances of the entities in a block
			 outPutList = getInstanceSearchBaseTOsFromEntityMappings(entityMappingsToRetrieve);
			 
			 int blockID;
			 String blockName;
			 int entityID;
			 String localKey;
			 //for generating the report
			 DataAvailabilityWriter writer = DataAvailabilityReportFactory.getInstanceReportWriter(requiredInterval);
			 writer.setStartDate(fromDate);
			 writer.setEndDate(toDate);
			 List blockIds = getBlockListFromEntityMap(entityMappingsToRetrieve);
			 writer.setBlockIds(blockIds); 
			 // The writer receives the block ids as strings plus the per-entity table, attribute
			 // and instance data built from BlockEntityInfo.sql.
			 writer.setInstanceMapping(getInstanceQueryData(dataSource, entityMappingsToRetrieve));
	         
			 GroupBy groupBy;
			 groupBy = GroupBy.mapInterval(requiredInterval);

			 if (groupBy.lessThanDay()){
				 //add the report interval into the query for intervals below a day
				String[] blockIdArray = new String[blockIds.size()];
				// getReportInterval takes an array, so the block id list is copied into one.
				blockIdArray = (String[]) blockIds.toArray(blockIdArray);
				writer.setReportInterval(getReportInterval(dataSource, blockIdArray, fromDate, toDate, requiredInterval));
			 }	         		 
	         		                 		 
			 String instanceReport = writer.generateInstanceReport();
			 log.info("Instance Report: " + instanceReport);
      		 
			 con = WmDataSourceUtil.getConnection(dataSource);
			 statement = con.createStatement();
			 rs = statement.executeQuery(instanceReport);
			 if (rs != null) {
				 while (rs.next()) {
					 blockID = rs.getInt(1);
					 blockName = rs.getString(2);
					 entityID = rs.getInt(3);
					 localKey = rs.getString(4);
					 DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					 Date loadedTime = null;
					 Date dateFirstLoaded = null;
					 
					 // Columns 5 and 6 may be null and then stay null; columns 7 and 8 must be
					 // present and parseable.
					 if (rs.getString(5) != null){
						 loadedTime = dateFormat.parse(rs.getString(5));
					 }	
					 
					 if (rs.getString(6) != null){
						 dateFirstLoaded = dateFormat.parse(rs.getString(6));
					 }				 
					 
	            	 Date startTime = dateFormat.parse(rs.getString(7));
	            	 Date endTime = dateFormat.parse(rs.getString(8));
	            	 
					 double percentData = rs.getDouble(9);
	            	 
					 InstanceSearchBaseTO currentSearchBaseTO = findInstanceSearchBaseTO(outPutList, blockID, entityID, localKey);
					 if (currentSearchBaseTO == null){
						 continue;
					 }
			
					 currentSearchBaseTO.setBlockName(blockName);
			         //now regenerate the bar
					 int intervalISearchDetail = DateMapper.convertRequiredIntervalToMins(requiredInterval);
					 ISearchDetailTO instanceSearchDetailsTO = new InstanceSearchDetailTO(startTime, endTime, percentData, blockName, blockID, localKey, loadedTime, dateFirstLoaded, intervalISearchDetail);				
		             currentSearchBaseTO.getBlockDetail().add(instanceSearchDetailsTO);
		             
		             //calculate the percentage of complete data for instance
		             currentSearchBaseTO.calculateCompleteData();             
				 }                 
			 }
			 
			 if (missingDataOnly) {                	 
				//get only missing data from output list 
				removeCompleteDataFrom(outPutList);
			 }
		   } catch (ParseException e) {
			    log.error(e);
			    throw new LocalizedException("availability.date_parsing_error");
		   } catch (SQLException e) {
			    log.error(e);
			    throw new LocalizedException("availability.instance_availability_query_error");
		   } finally {
			    WmSqlUtil.closeObjects(statement, rs);
			    WmSqlUtil.closeConnection(con);
		   }
	   } 
       return outPutList;
   }
    
    	/**
    	 * Linear search for the bar that matches all three keys; returns null when none does. Each
    	 * result row scans the whole list.
    	 */
    	private InstanceSearchBaseTO findInstanceSearchBaseTO(List instanceSearchBaseTO, int blockID, int entityID, String localKey){
    		int size = instanceSearchBaseTO.size();
    		for (int i = 0; i < size; i++){
    			InstanceSearchBaseTO temp = (InstanceSearchBaseTO) instanceSearchBaseTO.get(i);
    			if ((temp.getBlockID() == blockID) && 
    				(temp.getEntityID() == entityID) && (temp.getLocalKey().equals(localKey))){
    				return temp;
    			}
    		}
    		return null;
    	}

		/**
		 * Creates one bar per EntityMapping with no name yet; the report rows fill the name in
		 * later. Keys must parse as int, and entity ids are cast to int.
		 */
		private List getInstanceSearchBaseTOsFromEntityMappings(Map entityMappingsToRetrieve) {
			List returnVal = new ArrayList();
			InstanceSearchBaseTO tempInstanceSearchBaseTO;
			
			Set entrySet = entityMappingsToRetrieve.entrySet();
			Iterator it = entrySet.iterator();
			while (it.hasNext()){
				Map.Entry nextEntry = (Map.Entry) it.next();
				int blockID = Integer.parseInt((String) nextEntry.getKey());
				List entityMappings = (List) nextEntry.getValue();
				int size = entityMappings.size();
				for (int i = 0; i < size; i++){
					EntityMapping tempEntry = (EntityMapping) entityMappings.get(i);
					tempInstanceSearchBaseTO = new InstanceSearchBaseTO(null, blockID, tempEntry.getLocalKey(), (int) tempEntry.getEntityId());
					returnVal.add(tempInstanceSearchBaseTO);
				}
			}
			
			return returnVal;
		}

		/**
		 * Collects the local keys of the mappings under one block id key, in list order; the key
		 * must be present in the map.
		 */
		private List generateInstanceList(String key, Map entityMappingsToRetrieve) {
			List instanceList = new ArrayList();
			List entityMappings = (List) entityMappingsToRetrieve.get(key);
			int size = entityMappings.size();
			for (int index = 0; index < size; index++){
				EntityMapping tempEntry = (EntityMapping) entityMappings.get(index);
				instanceList.add(tempEntry.getLocalKey());
			}
			return instanceList;
		}

		/**
		 * Joins the normalised map keys with bare commas in key-set order, e.g. keys 4 and 9 give
		 * 4,9.
		 */
		private String generateBlockListFromEntityMap(Map entityMappingsToRetrieve) {
			StringBuffer sb = new StringBuffer();
			Set blockIds = entityMappingsToRetrieve.keySet();
			for(Iterator it = blockIds.iterator(); it.hasNext();){
				sb.append(toNumericBlockId((String) it.next()));
				if (it.hasNext())
					sb.append(',');
			}
			return sb.toString();
		}
		
		/**
		 * Keeps the raw key strings via toString, without normalising them.
		 */
		private List getBlockListFromEntityMap(Map entityMappingsToRetrieve) {
			List blocks = new ArrayList();
			Set blockIds = entityMappingsToRetrieve.keySet();
			for(Iterator it = blockIds.iterator(); it.hasNext();){
				blocks.add(it.next().toString());
			}
			return blocks;
		}


	    /**
	     * This will retrieve the information on Failed Loaded Tables within
	     * the selected Date Range
	     * 
	     * @param fromDate
	     * @param toDate
	     * @param dataSource
	     * @return List
	     * @throws LocalizedException
	     */
	    public List getFailedLoadedTablesInformation(Date fromDate, Date toDate, String dataSource) throws LocalizedException {
	        // Returns one transfer object per failed-load row between the two dates, in result
	        // order; an empty list when there are none.
	        List returnVal = new ArrayList();

	        Connection con = null;
	        Statement statement = null;
	        ResultSet rs = null;

	        try {
		    	Map parameterMap = new HashMap();
		    	// Each call formats with its own clone of the shared formatter, in yyyy/MM/dd
		    	// HH:mm form.
		    	DateFormat dateFormat = (DateFormat) dateFormatter2.clone();
		    	parameterMap.put(reportingStartTimeParam, dateFormat.format(fromDate));
		    	parameterMap.put(reportingEndTimeParam, dateFormat.format(toDate));
		
		    	String specificBlockSql = (String)sqlMap.get(failedLoadedTablesInformation);
		    	specificBlockSql = replaceParametersInString(specificBlockSql, parameterMap);
		    	con = WmDataSourceUtil.getConnection(dataSource);
		        statement = con.createStatement();
		        if (log.isDebugEnabled()) 
		        	log.debug("SQL from getFailedLoadedTablesInformation \n" + specificBlockSql);
		        	
		        rs = statement.executeQuery(specificBlockSql);
		        while (rs.next()) {
		            FailedLoadedTablesTO failedLoadedData = new FailedLoadedTablesTO();
		            failedLoadedData.setFileTypeId(rs.getInt(1));
		            failedLoadedData.setFileName(rs.getString(2));
		            failedLoadedData.setFailedLoadTime(rs.getTimestamp(3));
		            // Only the first character of column 4 is kept, as the partially-loaded flag.
		            failedLoadedData.setPartiallyLoaded(rs.getString(4).charAt(0));
		            failedLoadedData.setFileDescription(rs.getString(5));
		            returnVal.add(failedLoadedData);
		        }
	        } catch (SQLException e) {
	            log.error(e);
	            throw new LocalizedException("availability.failed_loaded_tables_information");
	        } finally {
	            WmSqlUtil.closeObjects(statement, rs);
	            WmSqlUtil.closeConnection(con);
	        }
	        return returnVal;
	    }

	    /**
	     * This will generate query for top level(summary report)to genrate the
	     * horizontal bars, which includes percentage data and total dead counter
	     * per block in specified date range.
	     * 
	     * @param dateFrom
	     * @param dateTo
	     * @param blockListSelected
	     * @return String
	     */
	    public String generateSummaryTopLevelQuery(Date dateFrom, Date dateTo, String[] blockListSelected) {
	    	// Only builds and returns the SQL text; nothing runs against the database here.
	    	Map parameterMap = new HashMap();
	    	DateFormat dateFormat = (DateFormat) dateFormatter.clone();
	    	parameterMap.put(reportingStartTimeParam, dateFormat.format(dateFrom));
	    	parameterMap.put(reportingEndTimeParam, dateFormat.format(dateTo));
	    	parameterMap.put(blockIdsParam, generateCommaSeparatedListOfBlockIds(blockListSelected));
	    	
	    	String specificBlockSql = (String)sqlMap.get(summaryTopLevelQuery);
	    	specificBlockSql = replaceParametersInString(specificBlockSql, parameterMap);
	        
	        return specificBlockSql;
	    }

	    /**
	     * Normalises each id and joins them with comma and space, e.g. ["07", "12"] gives 7, 12;
	     * an empty array gives an empty string.
	     */
	    private static String generateCommaSeparatedListOfBlockIds(String[] blockListSelected) {
	        int size = blockListSelected.length;
	        StringBuffer sbuff = new StringBuffer();
	        for (int i = 0; i < size; i++) {
	            sbuff.append(toNumericBlockId(blockListSelected[i]));
	            if (i + 1 != size) {
	                sbuff.append(strComma);
	            }
	        }
	        return sbuff.toString();
	    }

	    /**
	     * Database call to retreive blocks associated to provided entity names.
	     * 
	     * @param dataSourceName
	     * @param entityNameList
	     * @return Map {block id,block name}
	     * @throws LocalizedException
	     */
	    public Map getBlocksInEntitysList(String dataSourceName, String[] entityNameList) throws LocalizedException {
	        // Keys are column 2 and values column 1 of each row; a repeated key keeps its first
	        // position but takes the last value. Returns an empty map for a null or empty name
	        // list.
	        Map outPut = new LinkedHashMap();
	        if (entityNameList != null && entityNameList.length > 0) {
	        	Connection con = null;
	        	Map parameterMap = new HashMap();
	        	String blockListSql = (String)sqlMap.get(DataAvailabilityDaoImpl.blocksInEntity);
	        	Statement stmt = null;
	        	ResultSet rs = null;
	
	        	StringBuffer sbuff = new StringBuffer();
	
	        	for (int i = 0; i < entityNameList.length; i++) {
	        		// Each name is quoted with its inner quotes doubled, e.g. A'B and C give
	        		// 'A''B', 'C' for ##entity_names##.
	        		sbuff.append(strQuote).append(escapeSqlLiteral(entityNameList[i])).append(strQuote);
	        		if ((i + 1) != entityNameList.length) {
	        			sbuff.append(strComma);
	        		}
	        	}
	        	parameterMap.put(entityNames, sbuff.toString());
	        	blockListSql = replaceParametersInString(blockListSql, parameterMap);
	
	        	try {
		            con = WmDataSourceUtil.getConnection(dataSourceName);
		            stmt = con.createStatement();
		            if (log.isDebugEnabled()) 
		            	log.debug("SQL from getBlocksInEntitysList \n" + blockListSql);
		            	
		            rs = stmt.executeQuery(blockListSql);
		            if (rs != null) {
		            	while (rs.next()) {
		            		outPut.put(rs.getString(2), rs.getString(1));
		            	}
		            }
	        	} catch (SQLException e) {
		            log.error(e);
		            throw new LocalizedException("availability.blocks_entitys_list_failed");
	        	} finally {
	        		WmSqlUtil.closeObjects(stmt, rs);
	        		WmSqlUtil.closeConnection(con);
	        	}
	        }
	        return outPut;
	    }
}
