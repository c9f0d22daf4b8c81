/*
 * Extends a summary result row with the name of an entity instance and two load dates. The full
 * constructor passes the span, percentage, block and required interval to SummarySearchDetailTO
 * and keeps the rest here. The no-argument constructor leaves every field at its default, to be
 * filled through setters.
 */
package com.valvalia.networkassure.dataavailability.engine.summary.impl.to;

import java.util.Date;

public class InstanceSearchDetailTO extends SummarySearchDetailTO {

    private Date dateLoaded;
    private Date dateFirstLoaded;

    private String entityInstanceName;

    public InstanceSearchDetailTO() {

    }

    @Override
    public String toString() {

        // Appends the instance name and dateLoaded to the parent's text; dateFirstLoaded is not
        // printed.
        return super.toString() + "\nEntityInstanceName: " + entityInstanceName + "\ndateLoaded: " + dateLoaded;
    }

    /**
     * 
     * @param dateStart
     * @param dateEnd
     * @param percentageOfData
     * @param blockName
     * @param blockId
     * @param entityInstanceName
     * @param dateLoaded
     * @param dateFirstLoaded
     * @param requiredInterval
     */
    public InstanceSearchDetailTO(Date dateStart, Date dateEnd, double percentageOfData, String blockName, int blockId,
            String entityInstanceName, Date dateLoaded, Date dateFirstLoaded, int requiredInterval) {

        super(dateStart, dateEnd, percentageOfData, blockName, blockId, requiredInterval);

        this.dateLoaded = dateLoaded;
        this.entityInstanceName = entityInstanceName;
        // The load dates are stored by reference like the parent's dates, so a shallow clone made
        // through the parent shares these Date objects too.
        this.dateFirstLoaded = dateFirstLoaded;
    }

    public Date getDateLoaded() {
        return dateLoaded;
    }

    public void setDateLoaded(Date dateLoaded) {
        this.dateLoaded = dateLoaded;
    }

    public String getEntityInstanceName() {
        return entityInstanceName;
    }

    public void setEntityInstanceName(String entityInstanceName) {
        this.entityInstanceName = entityInstanceName;
    }

    public Date getDateFirstLoaded() {
        return dateFirstLoaded;
    }

    public void setDateFirstLoaded(Date dateFirstLoaded) {
        this.dateFirstLoaded = dateFirstLoaded;
    }

}
