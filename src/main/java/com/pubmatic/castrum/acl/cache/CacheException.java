package com.pubmatic.castrum.acl.cache;

/**
 * Unchecked failure of a cache operation.
 */
public class CacheException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CacheException(Throwable cause) {
        super(cause);
    }
}
