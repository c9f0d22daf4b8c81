/*
 * Contract for calendar availability: per-day codes for each given month, worked out from the end
 * nodes of KPI fields, their daily counts and a check of those counts.
 */
package com.valvalia.networkassure.dataavailability.engine.calendar;

import com.watchmark.common.expressions.WmEntity;

import java.util.List;

public interface DaCalendarIface {
	public int[][] calculateAvailability(String dataSourceName, String entity, List fieldStrings, char[] fieldTypes, int[] month,int year);
	public void findAllEndNodes(WmEntity entity, List fieldStrings, char[] fieldTypes);
	public List findAllCounts(List tableNodesList, int[] month, int year);
	public int[][] checkForAvailability(List tableCountList);

}
