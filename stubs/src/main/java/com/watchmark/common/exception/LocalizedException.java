package com.watchmark.common.exception;

/**
 * Stand-in for the platform's LocalizedException: an error carrying a message key that the GUI localizes.
 */
public class LocalizedException extends Exception {

	private static final long serialVersionUID = 1L;

	public LocalizedException(String key) {
		super(key);
	}

	public LocalizedException(String key, Throwable cause) {
		super(key, cause);
	}
}
