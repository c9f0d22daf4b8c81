package com.watchmark.common.expressions;

/**
 * Stand-in for the platform's dictionary error.
 */
public class WmDictionaryException extends Exception {

	private static final long serialVersionUID = 1L;

	public WmDictionaryException(String message, Throwable cause) {
		super(message, cause);
	}
}
