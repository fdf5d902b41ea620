package com.pubmatic.castrum.acl.cache;

/**
 * Wrapper interface for anything which can be cached and will provide data.
 *
 */
public interface DataAccessResource {

    /**
     * Gets the data from underlying datasource.
     *
     * @return Object object from datasource
     * @throws DataAccessException       exception creating object.
     */
    Object getData() throws DataAccessException;
}
