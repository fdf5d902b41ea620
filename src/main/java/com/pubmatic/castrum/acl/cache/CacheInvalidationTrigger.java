package com.pubmatic.castrum.acl.cache;

/**
 * <p/>
 * Used to trigger cache invalidation from external sources
 *
 */
public interface CacheInvalidationTrigger {

    /**
     * Invoke to invalidate cache
     */
    void invoke();
}
