package com.pubmatic.castrum.acl.util;

import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.cache.Cache;
import com.pubmatic.castrum.acl.cache.CacheFactory;
import com.pubmatic.castrum.acl.cache.SpringConfigConstants;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.ArrayList;
import java.util.List;

/**
 * Castrum Service Utility class - Not Thread Safe
 * 
 * 
 */
public class CastrumCacheUtility
{

	/**
	 * One cache instance, fetched by name once when the class loads, is shared by all static
	 * methods.
	 */
	private static Cache cache = CacheFactory.getCacheInstance(SpringConfigConstants.CASTRUM_CACHE_BEANID);

	public static final String FEATURES_FOR_USERID_KEY = "features_for_userid_";
	public static final String FEATUREGROUPS_FOR_USERID_KEY = "featuregroups_for_userid_";
	public static final String USERGROUPS_FOR_USERID_KEY = "usergroups_for_userid_";
	public static final String RESOURCES_FOR_USERID_KEY = "resources_for_userid_"; 
	public static final String USERID_KEY = "userid_";
	/**
	 * Unlike the other keys this one is a suffix, and removeCacheForUser does not remove it.
	 */
	public static final String USERINFO_KEY = "_userInfo";
	public static final String USERPREFERENCES_FOR_USERID_KEY = "user_preferences_userid_";
	public static final String COMPLETE_USER_LIST_KEY = "complete_user_list";
	
	/**
	 * This method returns set of keys in cache
	 * 
	 * @return : List of keys present in cache
	 */
	public static List<String> getCastrumCacheKeySet()
	{
		return cache.getKeys();
	}

	/**
	 * This method filters and gets all the users
	 * 
	 * @param keyStartSubString
	 * @return List of passed keys
	 */
	public static List<String> getAllUsersKeySet(String keyStartSubString)
	{
		List<String> allKeys = getCastrumCacheKeySet();
		List<String> resultKeys = new ArrayList<String>();
		for (String key : allKeys)
		{
			// This is a plain prefix match. The prefix "userid_1" also matches "userid_12" and
			// "userid_100".
			if (key.startsWith(keyStartSubString)) resultKeys.add(key);
		}
		return resultKeys;
	}

	/**
	 * This method flush cache for passed key
	 * 
	 * @param passedKeys
	 */
	public static void flushCacheForPassedKeys(List<String> passedKeys)
	{
		if (passedKeys != null)
		{
			// Locks only the passed list, so other code synchronizing on the same list cannot
			// change it mid-loop. The cache itself is not guarded by this lock.
			synchronized (passedKeys)
			{
				for (String key : passedKeys)
				{
					cache.remove(key);
				}
			}
		}
	}

	/**
	 * This method flush castrum cache for a specific user
	 * 
	 * @param userId
	 * @return true if flush was success otherwise failed
	 * @throws ACLException 
	 */
	public static boolean removeCacheForUser(Long userId) throws ACLException
	{
		// A null id is rejected before any key such as "userid_null" is built.
		if (userId == null) throw new ACLException(ErrorCode.UNKNOWN_USER, new Object[]{userId});
		// Each key is a prefix plus the id in decimal, e.g. id 42 gives "userid_42".
		// COMPLETE_USER_LIST_KEY is left in place.
		cache.remove(USERID_KEY + userId);
		cache.remove(USERGROUPS_FOR_USERID_KEY + userId);
		cache.remove(FEATURES_FOR_USERID_KEY + userId);
		cache.remove(FEATUREGROUPS_FOR_USERID_KEY + userId);
		cache.remove(RESOURCES_FOR_USERID_KEY + userId);
		cache.remove(USERPREFERENCES_FOR_USERID_KEY + userId);
		// Always true when reached. A failure can only show up as an exception.
		return true;
	}

}
