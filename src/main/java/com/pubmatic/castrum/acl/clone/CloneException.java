package com.pubmatic.castrum.acl.clone;

/**
 * 
 * Exception thrown by a cloner.
 * 
 */
public class CloneException extends RuntimeException {

	private static final long serialVersionUID = 1962945281477195050L;

	/**
	 * Default constructor.
	 */
	public CloneException() {
		super();
	}

	/**
	 * Constructor with a message.
	 * 
	 * @param s
	 *            message
	 */
	public CloneException(String s) {
		super(s);
	}

	/**
	 * Constructor with underlying cause.
	 * 
	 * @param th
	 *            throwable reason
	 */
	public CloneException(Throwable th) {
		// SerializationClonerImpl uses this constructor to wrap any failure raised while
		// serializing or deserializing.
		super(th);
	}

	/**
	 * Constructor with message and underlying cause.
	 * 
	 * @param s
	 *            message
	 * @param th
	 *            throwable reason
	 */
	public CloneException(String s, Throwable th) {
		super(s, th);
	}
}
