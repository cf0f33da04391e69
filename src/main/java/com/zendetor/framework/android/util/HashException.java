/*
 * A checked exception for hashing failures that carries a message, a cause or both.
 */
package com.zendetor.framework.android.util;

public class HashException extends Exception {

	private static final long serialVersionUID = 1L;

	public HashException() {
		super();
	}

	public HashException(String detailMessage) {
		super(detailMessage);
	}

	public HashException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public HashException(Throwable throwable) {
		super(throwable);
	}

}
