/*
 * Tracks which resources each user is mapped to, using a DAO for storage and a static cache whose
 * keys are a per-user prefix plus the user's id. Reads of a user's full resource map go through
 * the cache and fill it from the DAO on a miss. Type-filtered lists and access checks are built on
 * top of that map. Each write calls the DAO first and then evicts the affected user's entry, or
 * flushes every key under the prefix, so the next read reloads. Both collaborators are injected
 * through setters and must be set before the methods that use them.
 */
package com.pubmatic.castrum.acl.service.impl;

import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.Resource;
import com.pubmatic.castrum.acl.bean.ResourceType;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.cache.Cache;
import com.pubmatic.castrum.acl.cache.CacheFactory;
import com.pubmatic.castrum.acl.cache.SpringConfigConstants;
import com.pubmatic.castrum.acl.dao.UserResourceDAOHandler;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.service.UserResourceService;
import com.pubmatic.castrum.acl.util.CastrumCacheUtility;
import com.pubmatic.castrum.acl.util.CastrumValidationUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.MessageSource;

/**
 * This service class is responsible for managing the user resources
 * mapping of the system.<br>
 * 
 */
public class UserResourceServiceImpl implements UserResourceService {
	/**
	 * Static, so every instance of this service shares one cache; entries hold each user's
	 * resource map under RESOURCES_FOR_USERID_KEY + user id.
	 */
	private static Cache cache = CacheFactory.getCacheInstance(SpringConfigConstants.CASTRUM_CACHE_BEANID);
	UserResourceDAOHandler userResourceDAOHandler;
	MessageSource castrumMessageSource;

	public void setUserResourceDAOHandler(UserResourceDAOHandler userResourceDAOHandler) {
		this.userResourceDAOHandler = userResourceDAOHandler;
	}

	public void setCastrumMessageSource(MessageSource messageSource) {
		this.castrumMessageSource = messageSource;
	}

	@Override
	public List<Resource> getUserResourceList(User user, Integer resourceTypeId) throws ACLException {

		// A null type id goes to the DAO unchanged, while zero or a negative value is rejected.
		// For example, 0 throws an ACLException whose map holds the INVALID_RESOURCE_TYPE_ID code
		// and its message, looked up with no arguments and a null locale.
		if (resourceTypeId != null && resourceTypeId.intValue() < 1) {
			Map errorMap = new HashMap();
			errorMap.put(ErrorCode.INVALID_RESOURCE_TYPE_ID.getCode(),
					castrumMessageSource.getMessage(ErrorCode.INVALID_RESOURCE_TYPE_ID.getCode(), null, null));
			throw new ACLException(errorMap);
		}

		return userResourceDAOHandler.getUserResourceList(user.getId(), resourceTypeId);
	}

	@Override
	public Map<ResourceType, List<Resource>> getUserResources(User user) throws ACLException {
		Map<ResourceType, List<Resource>> resources;
		String urMappingKey = CastrumCacheUtility.RESOURCES_FOR_USERID_KEY + user.getId();

		resources = (Map<ResourceType, List<Resource>>)cache.get(urMappingKey);

		if(resources == null){
			// On a miss the DAO is queried. A null result is not cached, so later calls query the
			// DAO again.
			resources = userResourceDAOHandler.getUserResources(user.getId());

			if(resources != null){
				// The cache receives the map from getResourceMapClone, not the map returned here.
				// On a hit, the cached map is likewise passed through getResourceMapClone, so the
				// cached object is not handed to callers directly.
				cache.put(CastrumCacheUtility.RESOURCES_FOR_USERID_KEY + user.getId(), 
						Resource.getResourceMapClone(resources));
			}
		}
		else{
			//get cloned one
			resources = Resource.getResourceMapClone(resources);
		}
		return resources;
	}

	@Override
	public List<Resource> getUserResourcesByType(User user, ResourceType resourceType)
			throws ACLException {
		List<Resource> resourceList = getUserResources(user).get(resourceType);

		// A type with no entry in the user's map gives a fresh empty list. That list is not stored
		// anywhere.
		if (resourceList == null) {
			resourceList = new ArrayList<Resource>();
		}

		return resourceList;
	}

	@Override
	public List<User> getUsersMappedWithResource(Resource resource)
			throws ACLException {
		CastrumValidationUtility.validateObject(resource, "Resource", CastrumValidationUtility.VALIDATE_RESOURCEID);
		return userResourceDAOHandler.getUsersMappedWithResource(resource);
	}

	@Override
	public List<User> getUsersForResource(long resourceId, int resourceTypeId,
			int groupId) throws ACLException {
		Resource resource = new Resource(resourceId);
		resource.setResourceTypeId(resourceTypeId);
		CastrumValidationUtility.validateObject(resource, "Resource", CastrumValidationUtility.VALIDATE_RESOURCEID);
		return userResourceDAOHandler.getUsersForResource(resourceId, resourceTypeId, groupId);
	}

	@Override
	public List<User> getPublisherMasterUser(long publisherId) throws ACLException {
		Resource resource = new Resource(publisherId);
		resource.setResourceTypeId(ResourceType.PUBLISER.getValue());
		CastrumValidationUtility.validateObject(resource, "Resource", CastrumValidationUtility.VALIDATE_RESOURCEID);
		return userResourceDAOHandler.getPublisherMasterUser(publisherId);
	}

	@Override
	public boolean hasResourceAccess(User user, Resource resource)	throws ACLException {

		Long resourceId;
		ResourceType resourceType;
		List<Resource> resourceList;

		resourceId = resource.getResourceId();
		// Converts the numeric type id to the enum so it can key into the per-type map.
		resourceType = ResourceType.valueOf(resource.getResourceTypeId());
		resourceList = getUserResourcesByType(user, resourceType);

		for (Resource res : resourceList) {
			// A match on the exact id, or an entry equal to the ALL_RESOURCE constant, grants
			// access. For example, a user whose publisher list holds ALL_RESOURCE passes for any
			// publisher id.
			if (resourceId.equals(res.getResourceId()) || ALL_RESOURCE.equals(res.getResourceId())) {
				return true;
			}
		}

		return false;	
	}

	@Override
	public boolean addUserResource(User user, Resource resource) throws ACLException {

		userResourceDAOHandler.addUserResource(user, resource);
		// Eviction runs only after the DAO call returns. If the DAO throws, the old cached map
		// stays in place.
		cache.remove(CastrumCacheUtility.RESOURCES_FOR_USERID_KEY + user.getId());
		return true;
	}

	@Override
	public Boolean deleteUserResource(User user, Resource resource) throws ACLException {
		userResourceDAOHandler.deleteUserResource(user, resource);
		cache.remove(CastrumCacheUtility.RESOURCES_FOR_USERID_KEY + user.getId());
		return true;
	}

	@Override
	public Boolean deleteAllUsersFromResource(Resource resource) throws ACLException {
		CastrumValidationUtility.validateObject(resource, "Resource", CastrumValidationUtility.VALIDATE_RESOURCEID);
		userResourceDAOHandler.deleteAllUsersFromResource(resource);
		// Every user could have held this resource, so every cached per-user entry under the
		// prefix is flushed rather than a single key.
		CastrumCacheUtility.flushCacheForPassedKeys(CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.RESOURCES_FOR_USERID_KEY));
		return true;
	}

	@Override
	public Boolean deleteAllResourcesFromUser(User user) throws ACLException {
		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
		userResourceDAOHandler.deleteAllResourcesFromUser(user);
		cache.remove(CastrumCacheUtility.RESOURCES_FOR_USERID_KEY + user.getId());
		return true;
	}

	@Override
	public Boolean deleteAllResourcesFromUsers(List<User> users) throws ACLException {
		// A null list is rejected with NULL_OBJECT before anything is touched.
		if(users == null){
			throw new ACLException(ErrorCode.NULL_OBJECT, new Object[]{"users list"});
		}

		// All users are validated before the DAO runs, so one invalid user aborts the call with
		// nothing deleted.
		for (User user : users) {
			CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);		
		}

		userResourceDAOHandler.deleteAllResourcesFromUsers(users);

		// Each user's entry is evicted, since the DAO call may have changed all of them.
		for (User user : users) {
			cache.remove(CastrumCacheUtility.RESOURCES_FOR_USERID_KEY + user.getId());
		}

		return true;
	}

	@Override
	public Boolean deleteUserResourcesForResourceType(Long userId, ResourceType resourceType)
			throws ACLException {
		// The id is wrapped in a User only so the shared validation can check it.
		User user = new User(userId);
		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);		
		userResourceDAOHandler.deleteUserResourcesForResourceType(userId, resourceType.getValue());
		cache.remove(CastrumCacheUtility.RESOURCES_FOR_USERID_KEY + user.getId());
		return true;
	}

	public Boolean deleteUserResourcesForResourceTypeExcept(Long userId, ResourceType resourceType, Long resourceId)
			throws ACLException {
		User user = new User(userId);
		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);		
		// Passes resourceId to the DAO alongside the type value. Afterwards the whole cached map
		// for the user is evicted.
		userResourceDAOHandler.deleteUserResourcesForResourceTypeExcept(userId, resourceType.getValue(), resourceId);
		cache.remove(CastrumCacheUtility.RESOURCES_FOR_USERID_KEY + user.getId());
		return true;
	}

	@Override
	public void clearUserResourceCache(Long userId) throws ACLException {
		// Validates the id and evicts the entry without touching the DAO, so the next read reloads
		// from storage.
		User user = new User(userId);
		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);	
		cache.remove(CastrumCacheUtility.RESOURCES_FOR_USERID_KEY + user.getId());
	}

	@Override
	public List<User> getUsersForResourceAndGroupList(Resource resource, List<Integer> groupIds, String searchEmail) throws ACLException {
		// Only the resource is validated; groupIds and searchEmail go to the DAO as given.
		CastrumValidationUtility.validateObject(resource, "Resource", CastrumValidationUtility.VALIDATE_RESOURCEID);	
		return userResourceDAOHandler.getUsersForResourceAndGroupList(resource, groupIds, searchEmail);
	}

}
