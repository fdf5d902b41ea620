/*
 * Lazily builds one process-wide Cache backed by the "castrumcache" Ehcache cache. Callers reach
 * it only through getInstance, because the constructor is private.
 */
package com.pubmatic.castrum.acl.ehcache;

import com.pubmatic.castrum.acl.cache.Cache;

public class CastrumCache extends AbstractCache {
  private static Cache cacheWrapper = null;
    
  private CastrumCache() {
    super();
    initCache("castrumcache");
  }
  
  public static synchronized Cache getInstance() {
    if (cacheWrapper == null) {
      synchronized (CastrumCache.class) {
        if (cacheWrapper == null) {
          cacheWrapper = new CastrumCache();  
        }
      }
    }
    
    return cacheWrapper;
  }  
}
