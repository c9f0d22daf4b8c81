/*
 * Carries the state of a data-availability search form between the user interface and the search
 * code as a plain bean with no behaviour beyond field access. It groups the offered choices (a
 * block map, an entity master list, source and target entity maps) with the user's selection from
 * each, plus the time window, interval, paging and sorting settings. It also holds two flags and a
 * count describing the entity instances a search produced. Every accessor reads or writes one
 * field directly, so maps, lists and arrays are shared by reference with whoever set them, and
 * nothing checks that a selection belongs to the offered choices.
 */
package com.valvalia.networkassure.dataavailability.engine.summary.impl.to;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class DaSearchDialogTO {

    /**
     * These two flags and numberOfEntityInstance are independent fields: nothing here keeps the
     * flags consistent with the count, so whoever fills the bean must set all three.
     */
    private boolean entityInstanceLimittedDueToFilter = false;
    private boolean entityInstanceExceaded = false;
    /**
     * Defaults to zero when never set, which cannot be told apart from a search that found no
     * instances.
     */
    private int numberOfEntityInstance;
    /**
     * A single selected data source held as text; unlike the block and entity selections it is not
     * an array, so only one source can be carried.
     */
    private String dataSourceSelected;

    /**
     * Free text that stays null until setMessage is called.
     */
    private String message;

    /**
     * Map of blocks
     */
    private Map blockList;

    /**
     * list of selected objects
     */
    private List entityMasterList;

    /**
     * list of selected objects
     */
    private String[] entityMasterListSelected;
    /**
     * selected blocks
     */
    private String[] blockListSelected;

    /**
     * List of avaialbale entties
     */
    private Map sourceEntitesList;

    /**
     * Selected entries of the available entities.
     */
    private String[] sourceEntitesListSelected;

    /**
     * List of selectedentties
     */
    private Map targetEntitesList;

    /**
     * Selected entries of the selected entities.
     */
    private String[] targetEntitesListSelected;

    /**
     * Value of Current Mode of Operation.
     */
    private int modeOfOperationCurrent;

    /**
     * The range bounds are stored as given: nothing here checks that dateFrom precedes dateTo or
     * that either is non-null.
     */
    private Date dateFrom;
    private Date dateTo;

    /** The interval in minutes. */
    private int interval;

    /** The num of rows displayed. */
    private int numberOfRowsDisplayed;

    /**
     * Primitive boolean, so an unset value reads as false.
     */
    private boolean onlyMissingData;

    /** The user selected sorting value. */
    private int sortedByValueSelected;

    /** The user selected sorting direction. */
    private int sortedByDirectionSelected;

    /**
     * Stored verbatim; any parsing or matching of the filter text happens outside this class.
     */
    private String filter;

    /**
     * @return Returns the numberOfRowsDisplayed.
     */
    public int getNumberOfRowsDisplayed() {
        return numberOfRowsDisplayed;
    }

    /**
     * @param numberOfRowsDisplayed
     *            The numberOfRowsDisplayed to set.
     */
    public void setNumberOfRowsDisplayed(int numberOfRowsDisplayed) {
        this.numberOfRowsDisplayed = numberOfRowsDisplayed;
    }

    /**
     * @return Returns the onlyMissingData.
     */
    public boolean isOnlyMissingData() {
        return onlyMissingData;
    }

    /**
     * @param onlyMissingData
     *            The onlyMissingData to set.
     */
    public void setOnlyMissingData(boolean onlyMissingData) {
        this.onlyMissingData = onlyMissingData;
    }

    /**
     * @return Returns the sortedByDirectionSelected.
     */
    public int getSortedByDirectionSelected() {
        return sortedByDirectionSelected;
    }

    /**
     * @param sortedByDirectionSelected
     *            The sortedByDirectionSelected to set.
     */
    public void setSortedByDirectionSelected(int sortedByDirectionSelected) {
        // Any int is accepted; the meaning of each sort value and direction code is up to the code
        // that reads them.
        this.sortedByDirectionSelected = sortedByDirectionSelected;
    }

    /**
     * @return Returns the sortedByValueSelected.
     */
    public int getSortedByValueSelected() {
        return sortedByValueSelected;
    }

    /**
     * @param sortedByValueSelected
     *            The sortedByValueSelected to set.
     */
    public void setSortedByValueSelected(int sortedByValueSelected) {
        this.sortedByValueSelected = sortedByValueSelected;
    }

    public int getModeOfOperationCurrent() {
        return modeOfOperationCurrent;
    }

    public void setModeOfOperationCurrent(int modeOfOperationCurrent) {
        // Any int is accepted; no range of modes is enforced here.
        this.modeOfOperationCurrent = modeOfOperationCurrent;
    }

    public Map getBlockList() {
        return blockList;
    }

    public void setBlockList(Map blockList) {
        // The caller's map is kept as is, not copied, so later changes the caller makes to it are
        // visible through getBlockList.
        this.blockList = blockList;
    }

    public Map getSourceEntitesList() {
        return sourceEntitesList;
    }

    public void setSourceEntitesList(Map sourceEntitesList) {
        this.sourceEntitesList = sourceEntitesList;
    }

    public Map getTargetEntitesList() {
        return targetEntitesList;
    }

    public void setTargetEntitesList(Map targetEntitesList) {
        this.targetEntitesList = targetEntitesList;
    }

    /**
     * @return Returns the interval.
     */
    public int getInterval() {
        return interval;
    }

    /**
     * @param interval
     *            Sets The interval.
     */
    public void setInterval(int interval) {
        // Minutes per the field comment; zero when never set.
        this.interval = interval;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

    public String[] getBlockListSelected() {
        return blockListSelected;
    }

    public void setBlockListSelected(String[] blockListSelected) {
        // The array reference itself is stored, so changing its elements after this call also
        // changes the selection held here.
        this.blockListSelected = blockListSelected;
    }

    public String getDataSourceSelected() {
        return dataSourceSelected;
    }

    public void setDataSourceSelected(String dataSourceSelected) {
        this.dataSourceSelected = dataSourceSelected;
    }

    public String[] getSourceEntitesListSelected() {
        return sourceEntitesListSelected;
    }

    public void setSourceEntitesListSelected(String[] sourceEntitesListSelected) {
        this.sourceEntitesListSelected = sourceEntitesListSelected;
    }

    public String[] getTargetEntitesListSelected() {
        return targetEntitesListSelected;
    }

    public void setTargetEntitesListSelected(String[] targetEntitesListSelected) {
        this.targetEntitesListSelected = targetEntitesListSelected;
    }

    public List getEntityMasterList() {
        return entityMasterList;
    }

    public void setEntityMasterList(List entityMasterList) {
        // Raw List type, so element types are not checked and readers must cast each entry.
        this.entityMasterList = entityMasterList;
    }

    public String[] getEntityMasterListSelected() {
        return entityMasterListSelected;
    }

    public void setEntityMasterListSelected(String[] entityMasterListSelected) {
        this.entityMasterListSelected = entityMasterListSelected;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public int getNumberOfEntityInstance() {
        return numberOfEntityInstance;
    }

    public void setNumberOfEntityInstance(int numberOfEntityInstance) {
        this.numberOfEntityInstance = numberOfEntityInstance;
    }

    public boolean isEntityInstanceExceaded() {
        return entityInstanceExceaded;
    }

    public void setEntityInstanceExceaded(boolean entityInstanceExceaded) {
        this.entityInstanceExceaded = entityInstanceExceaded;
    }

    public boolean isEntityInstanceLimittedDueToFilter() {
        return entityInstanceLimittedDueToFilter;
    }

    public void setEntityInstanceLimittedDueToFilter(boolean entityInstanceLimittedDueToFilter) {
        // Set independently of the filter field; this bean does not derive the flag from whether a
        // filter is present.
        this.entityInstanceLimittedDueToFilter = entityInstanceLimittedDueToFilter;
    }

}
