package com.valvalia.networkassure.dataavailability.engine.summary.impl.to;

import java.util.Date;

/**
 * TO to represent the value object for Failed table load.
 */
public class FailedLoadedTablesTO {

    /** The file type ID. */
    private int fileTypeID;

    /** The file name. */
    private String fileName;

    /** The file description. */
    private String fileDescription;

    /** The failed load time. */
    private Date failedLoadTime;

    private char partiallyLoaded;

    /**
     * Returns the failedLoadTime.
     * 
     * @return the failedLoadTime.
     */
    public Date getFailedLoadTime() {
        return failedLoadTime;
    }

    /**
     * Sets the failedLoadTime.
     * 
     * @param failedLoadTime
     *            The failedLoadTime to set.
     */
    public void setFailedLoadTime(Date failedLoadTime) {
        this.failedLoadTime = failedLoadTime;
    }

    /**
     * Returns the fileDescription.
     * 
     * @return the fileDescription.
     */
    public String getFileDescription() {
        return fileDescription;
    }

    /**
     * Sets the fileDescription.
     * 
     * @param fileDescription
     *            The fileDescription to set.
     */
    public void setFileDescription(String fileDescription) {
        this.fileDescription = fileDescription;
    }

    /**
     * Returns the fileName.
     * 
     * @return the fileName.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Sets the fileName.
     * 
     * @param fileName
     *            The fileName to set.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Returns the fileTypeID.
     * 
     * @return the fileTypeID.
     */
    public int getFileTypeId() {
        // The accessor pair is named fileTypeId, so bean-style property lookups see fileTypeId,
        // not the field name fileTypeID.
        return fileTypeID;
    }

    /**
     * Sets the fileTypeID.
     * 
     * @param fileTypeID
     *            The fileTypeID to set.
     */
    public void setFileTypeId(int fileTypeID) {
        this.fileTypeID = fileTypeID;
    }

    public char getPartiallyLoaded() {
        return partiallyLoaded;
    }

    public void setPartiallyLoaded(char partiallyLoaded) {
        this.partiallyLoaded = partiallyLoaded;
    }

    public String getPartiallyLoadedFullMsg() {

        // Only lowercase 't' and 'f' map to key strings. Matching is case-sensitive, so 'T', 'F'
        // and any other value are returned as a plain one-character string.
        switch (partiallyLoaded) {
        case 't':
            return "tools.data.availability.partiallyloaded.true";
        case 'f':
            return "tools.data.availability.partiallyloaded.false";
        default:
            return getPartiallyLoaded() + "";
        }
    }

}
