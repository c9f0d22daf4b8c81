package com.watchmark.common.logging;

import org.apache.log4j.Logger;

/**
 * Stand-in for the platform's LogHelper: the log4j logger of a class.
 */
public class LogHelper {

	public static Logger getLogger(Class clazz) {
		return Logger.getLogger(clazz);
	}
}
