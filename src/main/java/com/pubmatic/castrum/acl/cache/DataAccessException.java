package com.pubmatic.castrum.acl.cache;

/**
 * Failure of a {@link DataAccessResource} to load the data to be cached.
 */
public class DataAccessException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataAccessException(Throwable cause) {
        super(cause);
    }
}
