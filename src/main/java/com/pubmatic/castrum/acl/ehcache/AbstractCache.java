/*
 * Wraps an Ehcache cache behind the project's Cache interface so that subclasses only choose a
 * cache name. All subclasses share one static CacheManager, built from an XML resource on the
 * classpath, and each gets its own named cache from it. A subclass constructor must call initCache
 * before any other method, because every operation reads the cache field. Ehcache CacheException
 * and IllegalStateException are logged and rethrown wrapped in the project's CacheException; put
 * also wraps IllegalArgumentException. The loader-aware get reads through: on a miss it asks a
 * DataAccessResource for the value and stores it.
 */
package com.pubmatic.castrum.acl.ehcache;

import com.pubmatic.castrum.acl.cache.Cache;
import com.pubmatic.castrum.acl.cache.CacheException;
import com.pubmatic.castrum.acl.cache.DataAccessException;
import com.pubmatic.castrum.acl.cache.DataAccessResource;

import java.lang.management.ManagementFactory;
import java.util.List;

import javax.management.MBeanServer;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.management.ManagementService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractCache implements Cache {
  /**
   * Created once when the class loads and shared by every subclass instance.
   */
  protected static final CacheManager CACHE_MANAGER  = CacheManager.create(AbstractCache.class.getResource("/com/pubmatic/castrum/acl/cache/ehcache.xml"));
  /**
   * Default time-to-live in seconds, used by the two-argument put and the loader get; it stays
   * zero until initCache copies it from the configuration.
   */
  protected int timeToLive = 0;
  /**
   * Set only by initCache; every operation below dereferences it.
   */
  protected Ehcache cache = null;
  /**
   * Named after the runtime subclass, so log lines show the concrete cache class.
   */
  protected final Log logger; 
  
  static {
    // Names the manager and registers MBeans on the platform server; only the last flag, cache
    // statistics, is true. Any Throwable is swallowed, so class loading still succeeds without
    // monitoring.
    try {
      final MBeanServer mBeanServer  = ManagementFactory.getPlatformMBeanServer();
      CACHE_MANAGER.setName("DefaultCacheManager");

      //trying to initialize MBeans
      ManagementService.registerMBeans(CACHE_MANAGER, mBeanServer, false, false, false, true);
    }
    catch (Throwable e) {
      // MBean registration is optional; failures are ignored
    }
  }
  
  public AbstractCache() {
    this.logger = LogFactory.getLog(getClass());
  }
  
  /**
   * Reuses the named cache if the manager already has it, otherwise adds it, then takes its
   * configured TTL as this instance's default.
   */
  protected void initCache(String cacheName) {
    //Cache may not exists, then its creates
    cache = CACHE_MANAGER.addCacheIfAbsent(cacheName);
    //Get default TTL time from cache configuration XML file
    CacheConfiguration configuration = cache.getCacheConfiguration();
    final Long defaultTimeToLive = configuration.getTimeToLiveSeconds();
    // Narrows the configured seconds to int; for example, a configured 3600 gives timeToLive 3600.
    timeToLive = defaultTimeToLive.intValue();
  }

  @Override
  public void put(final String key, final Object value) throws CacheException {
    put(key, value, timeToLive);
  }

  @Override
  public void put(final String key, final Object value, final int timeToLive) throws CacheException {
    try {
      logger.debug("Adding to cache with key: " + key);
      final Element cacheElement = new Element(key, value);
      // The per-element TTL overrides the cache-wide setting for this element only.
      cacheElement.setTimeToLive(timeToLive);
      cache.put(cacheElement);
      // Skips building the statistics string when debug logging is off.
      if(logger.isDebugEnabled()) {
        logger.debug(getCacheStatistics());
      }
    }
    catch (net.sf.ehcache.CacheException ex) {
      logger.error("Error adding to cache: " + key, ex);
      throw new CacheException(ex);
    }
    catch (java.lang.IllegalArgumentException ex) {
      logger.error("Error adding to cache: " + key, ex);
      throw new CacheException(ex);
    }
    catch (java.lang.IllegalStateException ex) {
      logger.error("Error adding to cache: " + key, ex);
      throw new CacheException(ex);
    }
  }

  @Override
  public Object get(final String key) throws CacheException {
    try {
      logger.debug("Reading from cache: " + key);
      final Element element = cache.get(key);
      if(logger.isDebugEnabled()) {
        logger.debug(getCacheStatistics());
      }
      // A miss or an expired entry gives null, so a stored null value looks the same as a miss.
      if(element == null) {
        return null;
      }
      else {
        return element.getObjectValue();
      }
    }
    catch (net.sf.ehcache.CacheException ex) {
      logger.error("Error reading from cache: " + key, ex);
      throw new CacheException(ex);
    }
    catch (java.lang.IllegalStateException ex) {
      logger.error("Error reading from cache: " + key, ex);
      throw new CacheException(ex);
    }
  }

  @Override
  public Object get(final String key, final DataAccessResource dataAccessResource) throws CacheException, DataAccessException {
    return get(key, dataAccessResource, timeToLive);
  }

  @Override
  public Object get(String key, final DataAccessResource dataAccessResource, final int timeToLive) throws CacheException, DataAccessException {
    // The first check runs without a lock, so hits never contend. On a miss the key is interned,
    // so every thread asking for an equal key string locks the same object. The second check
    // inside the lock means only the first of them calls getData. For example, if two threads miss
    // "a" together, one loads and puts it and the other re-reads and finds it. If getData returns
    // null, that null is stored and later calls load again. A DataAccessException from getData
    // propagates and nothing is cached.
    Object object = get(key);
    if(object == null) {
      key = key.intern();
      synchronized(key) {
        object = get(key);
        if(object == null) {
          object = dataAccessResource.getData();
          put(key, object, timeToLive);
        }
      }
    }
    return object;
  }

  @Override
  public boolean remove(final String key) throws CacheException {
    try {
      // Ehcache returns true only if an element was found and removed.
      return cache.remove(key);
    }
    catch(java.lang.IllegalStateException ex) {
      logger.error("Error removing Object from cache: " + key, ex);
      throw new CacheException(ex);
    }
  }

  @Override
  public List<String> getKeys() throws CacheException {
    try {
      // Keys added through put are Strings.
      return cache.getKeys();
    }
    catch (net.sf.ehcache.CacheException ex) {
      logger.error("Error getting key list from cache.", ex);
      throw new CacheException(ex);
    }
    catch (java.lang.IllegalStateException ex) {
      logger.error("Error getting key list from cache. ", ex);
      throw new CacheException(ex);
    }
  }

  @Override
  public void flushCache() throws CacheException {
    try {
      logger.info("Flusing cache.");
      // Unlike clearCache, flush keeps the elements in the cache.
      cache.flush();
    }
    catch (net.sf.ehcache.CacheException ex) {
      logger.error("Error flushing cache.", ex);
      throw new CacheException(ex);
    }
    catch (java.lang.IllegalStateException ex) {
      logger.error("Error flushing cache: ", ex);
      throw new CacheException(ex);
    }
  }

  @Override
  public void clearCache() throws CacheException {
    try {
      logger.info("Removing all elements from cache.");
      cache.removeAll();
    }
    catch (net.sf.ehcache.CacheException ex) {
      logger.error("Error clearing cache.", ex);
      throw new CacheException(ex);
    }
    catch (java.lang.IllegalStateException ex) {
      logger.error("Error clearing cache: ", ex);
      throw new CacheException(ex);
    }
  }

  @Override
  public String getCacheStatistics() {
    // Used by put and get for debug logging.
    return cache.getStatistics().toString();
  }

  @Override
  public void clearCacheStatistics() {
    cache.clearStatistics();
  }
}
