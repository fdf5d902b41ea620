package com.pubmatic.castrum.exceptions;

/**
 * Checked exception of the login API, carrying the error code and message of the failure.
 */
public class APIException extends Exception {

	private static final long serialVersionUID = 1L;
	private String errorCode;

	public APIException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
