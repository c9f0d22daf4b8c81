/*
 * Describes one availability result row: a time span, its block, the percentage of data present
 * and a required interval in minutes. It offers a shallow clone, the span length in whole minutes
 * derived from the two dates, and a text key chosen from the required interval. The span length
 * and the key come from different fields, so they can disagree.
 */
package com.valvalia.networkassure.dataavailability.engine.summary.impl.to;

import com.valvalia.networkassure.dataavailability.dao.summary.impl.ISearchDetailTO;

import java.util.Date;

public class SummarySearchDetailTO implements Cloneable, ISearchDetailTO {

    private Date dateStart;

    private Date dateEnd;

    private double percentageOfData;

    private String blockName;

    private int blockID;

    private int requiredInterval;

    @Override
    public String toString() {

        // requiredInterval is left out of this text; InstanceSearchDetailTO builds its own
        // toString on top of this one.
        return new String("dateStart: " + dateStart + "\nDateEnd: " + dateEnd + "\n:BlockName: " + blockName + "\nBlockID: " + blockID + "\nPercent: " + percentageOfData);
    }

    public SummarySearchDetailTO() {
    }

    /**
     * @param dateStart
     * @param dateEnd
     * @param percentageOfData
     * @param blockName
     * @param blockID
     * @param requiredInterval
     */
    public SummarySearchDetailTO(Date dateStart, Date dateEnd, double percentageOfData, String blockName, int blockID, int requiredInterval) {
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.percentageOfData = percentageOfData;
        this.blockName = blockName;
        this.blockID = blockID;
        this.requiredInterval = requiredInterval;
    }

    public int getBlockID() {
        return blockID;
    }

    public void setBlockID(int blockID) {
        this.blockID = blockID;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }

    public Date getDateStart() {
        return dateStart;
    }

    public void setDateStart(Date dateStart) {
        this.dateStart = dateStart;
    }

    public double getPercentageOfData() {
        return percentageOfData;
    }

    public void setPercentageOfData(double percentageOfData) {
        this.percentageOfData = percentageOfData;
    }

    /**
     * Here we do a shallow copy of this object
     * 
     */
    @Override
    public Object clone() {

        try {
            // The class implements Cloneable, so Object.clone succeeds and returns an instance of
            // the runtime class, subclasses included. The copy shares the Date objects with the
            // original, so mutating a Date obtained from either one affects both.
            return super.clone();
        } catch (CloneNotSupportedException e) {

            e.printStackTrace();

            return null;
        }
    }

    /**
     * This is for casting the clone object to a ISearchDetailTO type
     */
    public ISearchDetailTO cloneObject() {

        // Because clone keeps the runtime class, calling this on an InstanceSearchDetailTO returns
        // an InstanceSearchDetailTO typed as ISearchDetailTO.
        return (ISearchDetailTO) this.clone();
    }

    public int getInterval() {

        // Whole minutes between start and end, truncated: a span of 90 minutes 30 seconds is
        // 5430000 ms, then 5430 s, then 90. Both dates must be non-null, and an end before the
        // start gives a negative result.
        return (int) ((this.dateEnd.getTime() - this.dateStart.getTime()) / 1000 / 60);
    }

    public void setInterval(long interval) {

    }

    public String getIntervalAsText() {

        // The key is chosen from requiredInterval, not from the span that getInterval measures.
        int interval = this.requiredInterval;

        switch (interval) {
        case 15:
            return "tools.data.availability.interval.minutes15";
        case 30:
            return "tools.data.availability.interval.minutes30";
        case 60:
            return "tools.data.availability.interval.hours";
        // 60 * 24 is 1440 minutes and 7 * 24 * 60 is 10080; the case labels are compile-time
        // constants, so these products are fixed at compile time.
        case 60 * 24:
            return "tools.data.availability.interval.days";
        case 7 * 24 * 60:
            return "tools.data.availability.interval.weeks";
        case 44600:
            return "tools.data.availability.interval.months";

        // Any minute count not listed above, including zero when requiredInterval was never set,
        // falls through to the unknown key.
        default:
            return "tools.data.availability.interval.unknown";
        }

    }

}
