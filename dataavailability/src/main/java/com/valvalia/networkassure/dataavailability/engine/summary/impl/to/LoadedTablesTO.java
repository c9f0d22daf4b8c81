package com.valvalia.networkassure.dataavailability.engine.summary.impl.to;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * TO to store the loaded table information.
 */
public class LoadedTablesTO {

    /** The table ID (file ID) of the loaded table. */
    private int tableID;

    /** The table Name (file Name). */
    private String tableName;

    /** The local key of the loaded table. */
    private String localKey;

    /** The start time of data available for the loaded table. */
    private Date startTime;

    /** The end time of data available for the loaded table. */
    private Date endTime;

    /** The loaded time for the loaded table. */
    private Date loadedTime;

    /** The required interval for the loaded table. */
    private int intervalInMinutes;

    /** The percentage of available data for the loaded table. */
    private double percentageAvailableData;

    private int entityID;

    /**
     * Instantiates a new loaded tables to.
     */
    public LoadedTablesTO() {
    }

    /**
     * Instantiates a new loaded tables to.
     *
     * @param tableID
     *            the table ID
     * @param tableName
     *            the table name
     * @param startTime
     *            the start time
     * @param percentageAvailableData
     *            the percentage available data
     */
    public LoadedTablesTO(int tableID, String tableName, Date startTime,
                          double percentageAvailableData) {
        // Only tableID, tableName, startTime, endTime and percentageAvailableData are set here.
        // localKey, loadedTime, intervalInMinutes and entityID keep their defaults (null or 0).
        this.tableID = tableID;
        this.tableName = tableName;
        this.startTime = startTime;

        // endTime is derived as the last millisecond of the day containing startTime, using the
        // JVM default time zone. A start at 08:15 gives an end of 23:59:59.999 on the same
        // calendar day. startTime must not be null, since setTime reads it.
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(startTime);
        gc.set(Calendar.HOUR_OF_DAY, 23);
        gc.set(Calendar.MINUTE, 59);
        gc.set(Calendar.SECOND, 59);
        gc.set(Calendar.MILLISECOND, 999);

        // endTime is a new Date, while startTime is the caller's object stored by reference.
        this.endTime = gc.getTime();
        this.percentageAvailableData = percentageAvailableData;
    }

    /**
     * Returns the endTime.
     *
     * @return endTime
     */
    public Date getEndTime() {
        return endTime;
    }

    /**
     * Sets the endTime.
     *
     * @param endTime
     *            The endTime to set
     */
    public void setEndTime(Date endTime) {
        // Overrides the end-of-day value set by the constructor; no check keeps it after
        // startTime.
        this.endTime = endTime;
    }

    /**
     * Returns the intervalInMinutes.
     *
     * @return intervalInMinutes
     */
    public int getIntervalInMinutes() {
        return intervalInMinutes;
    }

    /**
     * Sets the intervalInMinutes.
     *
     * @param intervalInMinutes
     *            The intervalInMinutes to set
     */
    public void setIntervalInMinutes(int intervalInMinutes) {
        // Unrelated to endTime; the constructor's end-of-day calculation ignores it.
        this.intervalInMinutes = intervalInMinutes;
    }

    /**
     * Returns the loadedTime.
     *
     * @return loadedTime
     */
    public Date getLoadedTime() {
        return loadedTime;
    }

    /**
     * Sets the loadedTime.
     *
     * @param loadedTime
     *            The loadedTime to set
     */
    public void setLoadedTime(Date loadedTime) {
        this.loadedTime = loadedTime;
    }

    /**
     * Returns the localKey.
     *
     * @return localKey
     */
    public String getLocalKey() {
        return localKey;
    }

    /**
     * Sets the localKey.
     *
     * @param localKey
     *            The localKey to set
     */
    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    /**
     * Returns the startTime.
     *
     * @return startTime
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * Sets the startTime.
     *
     * @param startTime
     *            The startTime to set
     */
    public void setStartTime(Date startTime) {
        // setStartTime does not recompute endTime. Only the four-argument constructor derives it
        // from the start.
        this.startTime = startTime;
    }

    /**
     * Returns the tableID.
     *
     * @return tableID
     */
    public int getTableID() {
        return tableID;
    }

    /**
     * Sets the tableID.
     *
     * @param tableID
     *            The tableID to set
     */
    public void setTableID(int tableID) {
        this.tableID = tableID;
    }

    /**
     * Returns the tableName.
     *
     * @return tableName
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * Sets the tableName.
     *
     * @param tableName
     *            The tableName to set
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Returns the percentageAvailableData.
     *
     * @return percentageAvailableData
     */
    public double getPercentageAvailableData() {
        return percentageAvailableData;
    }

    /**
     * Sets the percentageAvailableData.
     *
     * @param percentageAvailableData
     *            The percentageAvailableData to set
     */
    public void setPercentageAvailableData(double percentageAvailableData) {
        // Stored as given; no range is enforced.
        this.percentageAvailableData = percentageAvailableData;
    }

    public int getEntityID() {
        return entityID;
    }

    public void setEntityID(int entityID) {
        this.entityID = entityID;
    }

}
