/*
 * Holds the raw values of the search form as submitted, mostly as strings. These cover the
 * selected data source, view-level flags, the selected block and entity ids both as arrays and as
 * comma-separated strings, and start and end dates with separate hour and minute choices. They
 * also cover interval, view, rows per page, hidden drill-down copies of the range and paging
 * numbers. Two methods split the comma-separated block and entity strings into lists and store
 * those lists in blockList and entityList. A later getBlockList or getEntityList then returns what
 * the last split produced, unless a setter replaced it. Dates, hours and rows per page stay text,
 * so parsing them is left to the caller.
 */
package com.valvalia.networkassure.dataavailability.engine.summary.impl.to;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences the compiler warnings from the raw List and ArrayList types used below; the lists built
 * here hold String tokens, but the compiler cannot check that.
 */
@SuppressWarnings("unchecked")
public class SearchDialogTO {

    private String dataSource;
    private boolean isSummaryViewLevelSelected;
    private boolean isInstanceViewLevelSelected;

    // this is a string array of values selected by index from the html with
    // the value
    // id of selected Items
    private String[] blockValuesSelected;

    /**
     * Entity counterpart of blockValuesSelected; this array and selectedEntityValues are set
     * independently, and nothing here keeps them in step.
     */
    private String[] entityValuesSelected;

    // comma separated selected block values
    private String selectedBlockValues;

    /**
     * Comma-separated entity ids; getSelectedEntitysAsList splits this value.
     */
    private String selectedEntityValues;

    /**
     * The date and its hour and minute choices are separate strings; combining them into one point
     * in time happens outside this class.
     */
    private String startDate;

    private String startHoursListSelect;
    private String startMinutesListSelect;

    private String endHoursListSelect;
    private String endMinutesListSelect;

    private String endDate;

    private String intervalSelected;

    private String viewSelected;

    private String viewsSelect;

    private String reportIntervalSelect;

    private String rowsPerPage;

    /**
     * The drill-down fields hold a second copy of the range, separate from startDate and endDate,
     * so the two ranges can differ.
     */
    private String drillDownHiddenStartDate;

    private String drillDownHiddenStartHours;

    private String drillDownHiddenStartMinutes;

    private String drillDownHiddenEndDate;

    private String drillDownHiddenEndHours;

    private String drillDownHiddenEndMinutes;

    private boolean isMissingDataOnly;

    /**
     * rowOffset and pageNumber are plain ints set independently; neither is derived here from the
     * other or from rowsPerPage.
     */
    private int rowOffset;

    private int pageNumber;

    /*
     * Block names List
     */
    private List blockList;

    /*
     * Entity Names List
     */
    private List entityList;

    /*
     * Data Source List
     */
    private List dataSourceList;

    public String[] getBlockValuesSelected() {
        return blockValuesSelected;
    }

    public void setBlockValuesSelected(String[] blockValuesSelected) {
        this.blockValuesSelected = blockValuesSelected;
    }

    /**
     * 
     * @return A List of the selected block data
     */
    public List getSelectedBlocksAsList() {

        // selectedBlockValues must be set first, since split on null throws NullPointerException.
        // Tokens are not trimmed, so "3, 5" yields "3" and " 5". String.split drops trailing empty
        // tokens, so "3,5," yields just two entries.
        String[] tokens = this.selectedBlockValues.split(",");

        // A fresh list replaces blockList on every call, so repeated calls do not pile up
        // duplicates, and any list given to setBlockList is discarded.
        this.blockList = new ArrayList();

        for (int i = 0; i < tokens.length; i++) {
            blockList.add(tokens[i]);
        }

        return this.blockList;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String[] getEntityValuesSelected() {
        return entityValuesSelected;
    }

    public void setEntityValuesSelected(String[] entityValuesSelected) {
        this.entityValuesSelected = entityValuesSelected;
    }

    public String getIntervalSelected() {
        return intervalSelected;
    }

    public void setIntervalSelected(String intervalSelected) {
        this.intervalSelected = intervalSelected;
    }

    public boolean isInstanceViewLevelSelected() {
        return isInstanceViewLevelSelected;
    }

    public void setInstanceViewLevelSelected(boolean isInstanceViewLevelSelected) {
        this.isInstanceViewLevelSelected = isInstanceViewLevelSelected;
    }

    public boolean isMissingDataOnly() {
        return isMissingDataOnly;
    }

    public void setMissingDataOnly(boolean isMissingDataOnly) {
        this.isMissingDataOnly = isMissingDataOnly;
    }

    public boolean isSummaryViewLevelSelected() {
        return isSummaryViewLevelSelected;
    }

    public void setSummaryViewLevelSelected(boolean isSummaryViewLevelSelected) {
        this.isSummaryViewLevelSelected = isSummaryViewLevelSelected;
    }

    public String getRowsPerPage() {
        return rowsPerPage;
    }

    public void setRowsPerPage(String rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getViewSelected() {
        return viewSelected;
    }

    public void setViewSelected(String viewSelected) {
        this.viewSelected = viewSelected;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getRowOffset() {
        return rowOffset;
    }

    public void setRowOffset(int rowOffset) {
        this.rowOffset = rowOffset;
    }

    public List getBlockList() {
        return blockList;
    }

    public void setBlockList(List blockList) {
        this.blockList = blockList;
    }

    public List getEntityList() {
        return entityList;
    }

    public void setEntityList(List entityList) {
        this.entityList = entityList;
    }

    public List getDataSourceList() {
        return dataSourceList;
    }

    public void setDataSourceList(List dataSourceList) {
        this.dataSourceList = dataSourceList;
    }

    public String getSelectedBlockValues() {
        return this.selectedBlockValues;
    }

    /**
     * Despite the parameter name, this sets selectedBlockValues, the text that
     * getSelectedBlocksAsList splits.
     */
    public void setSelectedBlockValues(String blockValues) {
        this.selectedBlockValues = blockValues;
    }

    public String getSelectedEntityValues() {
        return selectedEntityValues;
    }

    public void setSelectedEntityValues(String selectedEntityValues) {
        this.selectedEntityValues = selectedEntityValues;
    }

    public List getSelectedEntitysAsList() {

        // Same precondition as the block split: selectedEntityValues must be non-null, and tokens
        // keep any spaces around the commas.
        String[] tokens = this.selectedEntityValues.split(",");

        // Replaces entityList, so this overwrites anything set through setEntityList.
        this.entityList = new ArrayList();

        for (int i = 0; i < tokens.length; i++) {
            entityList.add(tokens[i]);
        }

        return this.entityList;
    }

    public String getViewsSelect() {
        return viewsSelect;
    }

    public void setViewsSelect(String viewsSelect) {
        this.viewsSelect = viewsSelect;
    }

    public String getReportIntervalSelect() {
        return reportIntervalSelect;
    }

    public void setReportIntervalSelect(String reportIntervalSelect) {
        this.reportIntervalSelect = reportIntervalSelect;
    }

    public String getStartHoursListSelect() {
        return startHoursListSelect;
    }

    public void setStartHoursListSelect(String startHoursListSelect) {
        this.startHoursListSelect = startHoursListSelect;
    }

    public String getStartMinutesListSelect() {
        return startMinutesListSelect;
    }

    public void setStartMinutesListSelect(String startMinutesListSelect) {
        this.startMinutesListSelect = startMinutesListSelect;
    }

    public String getEndHoursListSelect() {
        return endHoursListSelect;
    }

    public void setEndHoursListSelect(String endHoursListSelect) {
        this.endHoursListSelect = endHoursListSelect;
    }

    public String getEndMinutesListSelect() {
        return endMinutesListSelect;
    }

    public void setEndMinutesListSelect(String endMinutesListSelect) {
        this.endMinutesListSelect = endMinutesListSelect;
    }

    /**
     * Returns reportIntervalSelect unchanged, the same text getReportIntervalSelect returns; no
     * conversion to minutes happens here.
     */
    public String getReportingIntervalsSelectedInMinutes() {
        return reportIntervalSelect;
    }

    public String getDrillDownHiddenEndDate() {
        return drillDownHiddenEndDate;
    }

    public void setDrillDownHiddenEndDate(String drillDownHiddenEndDate) {
        this.drillDownHiddenEndDate = drillDownHiddenEndDate;
    }

    public String getDrillDownHiddenEndHours() {
        return drillDownHiddenEndHours;
    }

    public void setDrillDownHiddenEndHours(String drillDownHiddenEndHours) {
        this.drillDownHiddenEndHours = drillDownHiddenEndHours;
    }

    public String getDrillDownHiddenEndMinutes() {
        return drillDownHiddenEndMinutes;
    }

    public void setDrillDownHiddenEndMinutes(String drillDownHiddenEndMinutes) {
        this.drillDownHiddenEndMinutes = drillDownHiddenEndMinutes;
    }

    public String getDrillDownHiddenStartDate() {
        return drillDownHiddenStartDate;
    }

    public void setDrillDownHiddenStartDate(String drillDownHiddenStartDate) {
        this.drillDownHiddenStartDate = drillDownHiddenStartDate;
    }

    public String getDrillDownHiddenStartHours() {
        return drillDownHiddenStartHours;
    }

    public void setDrillDownHiddenStartHours(String drillDownHiddenStartHours) {
        this.drillDownHiddenStartHours = drillDownHiddenStartHours;
    }

    public String getDrillDownHiddenStartMinutes() {
        return drillDownHiddenStartMinutes;
    }

    public void setDrillDownHiddenStartMinutes(String drillDownHiddenStartMinutes) {
        this.drillDownHiddenStartMinutes = drillDownHiddenStartMinutes;
    }

}
