/*
 * Search settings made of start and end dates, an int interval and a settable data percentage,
 * with clone and cloneObject for copies.
 */
package com.valvalia.networkassure.dataavailability.dao.summary.impl;

import java.util.Date;

public interface ISearchDetailTO 
{
	Date getDateEnd();
    Date getDateStart();
    int getInterval();
    ISearchDetailTO cloneObject();
	void setDateStart(Date  dateStart);
    void setDateEnd(Date dateEnd);
    Object clone();
    void setPercentageOfData(double percentageOfData);
}
