/*
 * Exercises the cache returned by CacheFactory for the Spring cache bean id. It covers put, get,
 * remove and clear, flushing, loading through a DataAccessResource, and the CastrumCacheUtility
 * helpers that drop keys by prefix or by user. The instance is shared between tests, so each test
 * starts from a cleared cache to keep entries from leaking across tests.
 */
package com.pubmatic.castrum.acl.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.ehcache.CastrumCache;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.util.CastrumCacheUtility;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;

public class CastrumCacheTest {

	/**
	 * The utility tests below pass only if this is the same store that CastrumCacheUtility
	 * changes.
	 */
	private final Cache cache = CacheFactory.getCacheInstance(SpringConfigConstants.CASTRUM_CACHE_BEANID);

	@Before
	public void clear() {
		cache.clearCache();
	}

	@Test
	public void putGetRemoveAndClear() {
		assertTrue(cache instanceof CastrumCache);
		cache.put("a", "one");
		// Entry put with a time-to-live argument of 60. It is only cleared here, never read back.
		cache.put("b", "two", 60);
		assertEquals("one", cache.get("a"));
		// remove reports whether the key was present: true the first time, false once it is gone.
		assertTrue(cache.remove("a"));
		assertFalse(cache.remove("a"));
		assertNull(cache.get("a"));
		cache.clearCache();
		assertTrue(cache.getKeys().isEmpty());
	}

	@Test
	public void flushKeepsEntries() {
		cache.put("kept", "value");
		// Unlike clearCache, flushing must leave the entries readable.
		cache.flushCache();
		assertEquals("value", cache.get("kept"));
	}

	@Test
	public void loaderIsCalledOnceThenServedFromCache() throws Exception {
		final AtomicInteger calls = new AtomicInteger();
		// Counts its calls so the test can prove the second get is a cache hit and not a reload.
		DataAccessResource loader = () -> "loaded " + calls.incrementAndGet();
		assertEquals("loaded 1", cache.get("loaded", loader));
		assertEquals("loaded 1", cache.get("loaded", loader));
		assertEquals(1, calls.get());
	}

	@Test
	public void flushesOnlyKeysWithPrefix() {
		cache.put("features_for_userid_1", 1);
		cache.put("features_for_userid_2", 2);
		cache.put("usergroups_for_userid_1", 3);
		// Gathers every key that starts with the prefix, then flushes only those keys.
		// usergroups_for_userid_1 ends like features_for_userid_1 but lacks the prefix, so it
		// survives.
		CastrumCacheUtility.flushCacheForPassedKeys(CastrumCacheUtility.getAllUsersKeySet("features_for_userid_"));
		assertEquals(new HashSet<String>(Arrays.asList("usergroups_for_userid_1")), new HashSet<String>(cache.getKeys()));
	}

	@Test
	public void removesCacheOfOneUser() throws ACLException {
		// Four keys belong to user 5 and one to user 6; removal must take exactly user 5's four
		// keys.
		for (String key : new String[] { "userid_5", "usergroups_for_userid_5", "resources_for_userid_5",
				"user_preferences_userid_5", "userid_6" }) {
			cache.put(key, key);
		}
		assertTrue(CastrumCacheUtility.removeCacheForUser(5L));
		assertEquals(new HashSet<String>(Arrays.asList("userid_6")), new HashSet<String>(cache.getKeys()));
		try {
			// A null user id must throw an ACLException with the UNKNOWN_USER code.
			// assertTrue(false) makes reaching the next line a failure.
			CastrumCacheUtility.removeCacheForUser(null);
			assertTrue(false);
		} catch (ACLException e) {
			assertEquals(ErrorCode.UNKNOWN_USER.getCode(), e.getErrorcode());
		}
	}
}
