package com.valvalia.networkassure.dataavailability.dao.summary.impl;

import com.valvalia.networkassure.dataavailability.dao.summary.DataAvailabilityWriter;

/**
 * 
 * Factory class for all the dao implementation of the data availability aggregate summary report. 
 *
 */
public class DataAvailabilityReportFactory
{
		/**
		 * Get the generic summary writer class to write the Aggregate reports
		 * @param _interval Interval input for the aggregation
		 * @return instance of the writer class specific to the interval
		 */
		public static DataAvailabilityWriter getSummaryReportWriter(int _interval)
		{
			// Each call builds a new writer for the requested interval.
			switch(_interval)
			{
				case GroupBy.INTERVAL_HOURS:
				{
					return new HourlyWriter();
				}
				case GroupBy.INTERVAL_15MINS:
				{
					return new QuarterHourWriter();
				}				      
				case GroupBy.INTERVAL_MONTHS:
				{
					return new MonthlyWriter();
				}
				case GroupBy.INTERVAL_WEEKS:
				{
					return new WeeklyWriter();
				}
				case GroupBy.INTERVAL_DAYS:
				{
					return new DailyWriter();
				}				
				case GroupBy.INTERVAL_30MINS:
				{
					return new HalfHourWriter();
				}					                
				default:
					// Any interval not listed gives null, so callers must check before use.
					return null;
			}
		}
		/**
		 * Get the generic instance summary writer class to write the Aggregate instance reports
		 * @param _interval Interval input for the aggregation
		 * @return instance of the writer class specific to the interval
		 */
		public static DataAvailabilityWriter getInstanceReportWriter(int _interval)
		{
			// Keep this mapping in step with getSummaryReportWriter when an interval is added.
			switch(_interval)
			{
				case GroupBy.INTERVAL_HOURS:
				{
					return new HourlyInstanceWriter();
				}
				case GroupBy.INTERVAL_15MINS:
				{
					return new QuarterHourInstanceWriter();
				}				      
				case GroupBy.INTERVAL_MONTHS:
				{
					return new MonthlyInstanceWriter();
				}
				case GroupBy.INTERVAL_WEEKS:
				{
					return new WeeklyInstanceWriter();
				}
				case GroupBy.INTERVAL_DAYS:
				{
					return new DailyInstanceWriter();
				}				
				case GroupBy.INTERVAL_30MINS:
				{
					return new HalfHourInstanceWriter();
				}					                
				default:
					return null;
			}
		}
}
