package com.valvalia.networkassure.dataavailability.engine.summary;

/**
 * Class to help us in mapping date to the corect view
 */
public class DateMapper {
	public static final int INTERVAL_MONTHS  = 0;
	public static final int INTERVAL_WEEKS   = 1;
	public static final int INTERVAL_DAYS    = 2;
	public static final int INTERVAL_HOURS   = 3;
    public static final int INTERVAL_30MINS   = 5;
	public static final int INTERVAL_15MINS   = 6;
	
	public static final int INTERVAL_Unknow  = -1;	
	
	/**
	 * Maps an interval in minutes to one of the INTERVAL_ codes, e.g. 1440 gives INTERVAL_DAYS and
	 * 45000 gives INTERVAL_MONTHS.
	 */
	public static int mapInterval(final int interval){
		switch (interval) {
		case 1440 : return INTERVAL_DAYS;
		case 10080 : return INTERVAL_WEEKS;
		case 46600 : return INTERVAL_MONTHS;
		case 43000 : return INTERVAL_MONTHS;
		case 60 : return INTERVAL_HOURS;
        case 30 : return INTERVAL_30MINS;
		case 15 : return INTERVAL_15MINS;
		default:
			// Any unlisted minute count from 43000 to 46600 inclusive is still taken as a month;
			// everything else is INTERVAL_Unknow.
			if (interval < 43000 || interval > 46600) {
				return INTERVAL_Unknow;
			}
			return INTERVAL_MONTHS;
		}
	}
	
	
	/**
	 * Map the search dialg interfvals of the propertys in to minutes 
	 * @param input
	 * @return the interval in minutes, or -1 when the interval is unknown
	 */
	public static int convertRequiredIntervalToMins(final int input){
		switch (input) {
		case INTERVAL_WEEKS : {
			return 10080;
		}
		case INTERVAL_DAYS : {
			return 1440;
		}
		case INTERVAL_MONTHS : {
			return 44600;
		}
		case INTERVAL_HOURS :{
			return 60;
		}
        case INTERVAL_15MINS :{
			return 15;
		}
        case INTERVAL_30MINS :{
			return 30;
		}
		default:
			return INTERVAL_Unknow;
		}
	}
}
