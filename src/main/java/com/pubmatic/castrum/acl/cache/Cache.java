package com.pubmatic.castrum.acl.cache;

import java.util.List;

/**
 * Simple caching interface. Implement an Cache class and define it as spring bean.
 */
public interface Cache {

    /**
     * Puts the element to the cache.
     *
     * @param key   the key(id)
     * @param value the data, the actual data stored(like a result set)
     *
     * @throws CacheException the cache exception
     */
    void put(String key, Object value)throws CacheException;

    /**
     * Puts the element to the cache.
     *
     * @param key                the key(id)
     * @param value              the data, the actual data stored(like a result set)
     * @param timeToLiveInSecond ttl of the cached data
     *
     * @throws CacheException the cache exception
     */
    void put(String key, Object value, int timeToLiveInSecond)throws CacheException;

    /**
     * Returns an element corresponding to the key stored in the cache
     *
     * @param key the unique key which identifies the cached data
     *
     * @return the data, the actual data stored(like a result set)
     * @throws CacheException the cache exception
     */
    Object get(String key)throws CacheException;

    /**
     * Returns an element corresponding to the key stored in the cache. If it is not cached then it is returned from the
     * resource
     *
     * @param key              the key(id)
     * @param dataAccessImpl   the data access impl
     * @return Object
     * @throws CacheException the cache exception
     * @throws DataAccessException when datagetting exception to be thrown. This object will not be cached.
     */
    Object get(String key, DataAccessResource dataAccessImpl) throws CacheException, DataAccessException;

    /**
     * Returns an element corresponding to the key stored in the cache. If it is not cached then it is returned from the
     * resource
     *
     * @param key              the key(id)
     * @param dataAccessImpl   the data access impl
     * @param timeToLiveInSecond ttl of the cached data
     * @return the data, the actual data stored(like a result set)
     * @throws CacheException the cache exception
     * @throws DataAccessException when datagetting exception to be thrown. This object will not be cached.
     */
    Object get(String key, DataAccessResource dataAccessImpl, int timeToLiveInSecond) throws CacheException, DataAccessException;

    /**
     * Removes the element which matches the key
     * <p/>
     * If no element matches, nothing is removed and no Exception is thrown.
     *
     * @param key the key(id) of the cached data
     * @return true id the key was flushed, false if key not found
     * @throws CacheException the cache exception
     */
    boolean remove(String key)throws CacheException;

    /**
     * Returns a list of Keys
     *
     * @return A list of cache Keys
     * @throws CacheException the cache exception
     */
    List<String> getKeys()throws CacheException;

    /**
     * Flushes elements from the cache
     *
     * @throws CacheException the cache exception
     */
    void flushCache()throws CacheException;

    /**
     * Clears all elements from the cache
     *
     * @throws CacheException the cache exception
     */
    void clearCache()throws CacheException;

    /**
     * Returns the cache statistics
     *
     * @return the cache statistics
     */
    String getCacheStatistics();

    /**
     * Clears the statistics counter for the objects entered into or removed from the cache and for the cache hits and
     * misses.
     */
    void clearCacheStatistics();
}
