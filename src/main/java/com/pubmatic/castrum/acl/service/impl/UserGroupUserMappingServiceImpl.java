package com.pubmatic.castrum.acl.service.impl;

import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.Feature;
import com.pubmatic.castrum.acl.bean.GroupType;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserGroup;
import com.pubmatic.castrum.acl.bean.UserGroupFeatureMapping;
import com.pubmatic.castrum.acl.cache.Cache;
import com.pubmatic.castrum.acl.cache.CacheFactory;
import com.pubmatic.castrum.acl.cache.SpringConfigConstants;
import com.pubmatic.castrum.acl.dao.UserGroupUserMappingDAO;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.service.UserFeatureMappingService;
import com.pubmatic.castrum.acl.service.UserGroupUserMappingService;
import com.pubmatic.castrum.acl.util.CastrumCacheUtility;
import com.pubmatic.castrum.acl.util.CastrumValidationUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The Class UserGroupUserMappingServiceImpl.
 * 
 * 
 */
public class UserGroupUserMappingServiceImpl implements UserGroupUserMappingService{
	
	/** The cache. */
	private static Cache cache;
	/** The user group user mapping dao. */
	private UserGroupUserMappingDAO userGroupUserMappingDAO;		
	/** The user feature mapping service. */
	private UserFeatureMappingService userFeatureMappingService;
	
	static {
		// One cache instance, obtained when the class loads, is shared by all instances of this
		// service.
		cache = CacheFactory.getCacheInstance(SpringConfigConstants.CASTRUM_CACHE_BEANID);
	}
	
	/**
	 * Sets the user group user mapping dao.
	 * 
	 * 
	 * @param userGroupUserMappingDAO the new user group user mapping dao
	 */
	public void setUserGroupUserMappingDAO(UserGroupUserMappingDAO userGroupUserMappingDAO){
		this.userGroupUserMappingDAO = userGroupUserMappingDAO;
	}
	
	/**
	 * Sets the user feature mapping service.
	 * 
	 * 
	 * @param userFeatureMappingService the new user feature mapping service
	 */
	public void setUserFeatureMappingService(UserFeatureMappingService userFeatureMappingService){
		this.userFeatureMappingService = userFeatureMappingService;
	}	
		
	/*
	 * (non-Javadoc)
	 * @see com.pubmatic.castrum.acl.service.UserGroupUserMappingService#removeAllUsersFromUserGroup(com.pubmatic.castrum.acl.bean.UserGroup, com.pubmatic.castrum.acl.bean.User)
	 */
	public Boolean removeAllUsersFromUserGroup(UserGroup group, User requestedBy) throws ACLException {
		// Validation runs before the DAO call, so invalid input leaves the mappings and the cache
		// unchanged.
		CastrumValidationUtility.validateObject(group, "UserGroup", CastrumValidationUtility.VALIDATE_USERGROUPID);
		
		userGroupUserMappingDAO.removeAllUsersFromUserGroup(group);
		
		// The DAO call returns no member list, so the group, feature and feature-group cache
		// entries are flushed for every user, not only this group's members. Flushing after the
		// DAO write means the next read reloads the new mappings.
		List<String> usersGroupMappingKeys = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.USERGROUPS_FOR_USERID_KEY);
		List<String> usersFeatureMappingKeys = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.FEATURES_FOR_USERID_KEY);
		List<String> usersFeatureGroupMappingKeys = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.FEATUREGROUPS_FOR_USERID_KEY);
		
		CastrumCacheUtility.flushCacheForPassedKeys(usersGroupMappingKeys);
		CastrumCacheUtility.flushCacheForPassedKeys(usersFeatureMappingKeys);
		CastrumCacheUtility.flushCacheForPassedKeys(usersFeatureGroupMappingKeys);
		return true;
	}
	
	/**
	 * This method is to retrieve list of user group and feature mapping for a given user
	 * 
	 * 
	 * @param user User bean for which want to find usergroup, features information
	 * @return user group features mapping
	 * @throws ACLException the aCL exception
	 */
	public List<UserGroupFeatureMapping> getUserGroupsWithFeaturesForUser(User user) throws ACLException{
		
		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
		
		List<UserGroupFeatureMapping> userGroupFeatureList = userGroupUserMappingDAO.getUserGroupsWithFeaturesForUser(user);
		if(userGroupFeatureList != null && !userGroupFeatureList.isEmpty()){
			// Both lookup maps are only loaded when there is at least one mapping to enrich.
			Map<Long, UserGroup> userGroupMap = this.getAllUserGroupsMapForUser(user);
			Map<Long, Feature> featuresMap = userFeatureMappingService.getAllFeaturesMapForUser(user);
			UserGroup userGroup = null;
			Feature feature = null;		
			Integer featureGroupWisePermissionId = null;		
			List<Feature> mappedfeatures = null;
			List<Feature> featuresOfGroup = null;
			
			for (UserGroupFeatureMapping userGroupFeatureMapping : userGroupFeatureList) 
			{
				// A group not found in the user's map keeps the group object returned by the DAO.
				userGroup = userGroupMap.get(userGroupFeatureMapping.getGroup().getId()); 
				if(userGroup != null){ 
					userGroupFeatureMapping.setGroup(userGroup.clone());
				}			
				mappedfeatures = userGroupFeatureMapping.getMappedFeatures();
				if(mappedfeatures != null){
					 featuresOfGroup = new ArrayList<Feature>();
					for (Feature featureGroupWise : mappedfeatures) 
					{
						featureGroupWisePermissionId = featureGroupWise.getPermissionId();
						
						// A feature missing from the user's map is added as null, so the list
						// keeps one entry per mapped feature, in the same order.
						feature = featuresMap.get(featureGroupWise.getId());
						if(feature != null)
						{
							// Cloned before setting the group's permission id, so the entry in
							// featuresMap keeps its own value and each group gets its own copy.
							feature = feature.clone();
							feature.setPermissionId(featureGroupWisePermissionId);
						}
						featuresOfGroup.add(feature);
					}
					userGroupFeatureMapping.setMappedFeatures(featuresOfGroup);
				}
				
			}
		}
		else{
			// A null or empty DAO result always yields an empty list, never null.
			userGroupFeatureList = new ArrayList<UserGroupFeatureMapping>(1);
		}
		return userGroupFeatureList;
	}

	/**
	 * This method is to add a mapping entery between user and usergroup
	 * 
	 * 
	 * @param user Use bean
	 * @param userGroup UserGroup bean
	 * @throws ACLException the aCL exception
	 */
	public Boolean addUserToUserGroup(User user, UserGroup userGroup, User requestedBy) throws ACLException{
		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
		CastrumValidationUtility.validateObject(userGroup, "UserGroup", CastrumValidationUtility.VALIDATE_USERGROUPID);
		userGroupUserMappingDAO.addUserToUserGroup(user, userGroup);		
		// Group, feature and feature-group entries for this user are dropped together after the
		// DAO write, so the next read rebuilds all three from the new membership.
		cache.remove(CastrumCacheUtility.USERGROUPS_FOR_USERID_KEY+user.getId());
		cache.remove(CastrumCacheUtility.FEATURES_FOR_USERID_KEY+user.getId());
		cache.remove(CastrumCacheUtility.FEATUREGROUPS_FOR_USERID_KEY+user.getId());
		return true;
	}

	/**
	 * This method is to remove mapping entery between user and usergroup
	 * 
	 * 
	 * @param user the user
	 * @param userGroup the user group
	 * @throws ACLException the aCL exception
	 */
	public Boolean removeUserFromUserGroup(User user, UserGroup userGroup, User requestedBy) throws ACLException{
		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
		CastrumValidationUtility.validateObject(userGroup, "UserGroup", CastrumValidationUtility.VALIDATE_USERGROUPID);
		userGroupUserMappingDAO.removeUserFromUserGroup(user, userGroup);		
		cache.remove(CastrumCacheUtility.USERGROUPS_FOR_USERID_KEY+user.getId());
		cache.remove(CastrumCacheUtility.FEATURES_FOR_USERID_KEY+user.getId());
		cache.remove(CastrumCacheUtility.FEATUREGROUPS_FOR_USERID_KEY+user.getId());
		return true;
	}

	/**
	 * This method is to remove all mapping entries between user and usergroups
	 * 
	 * 
	 * @param user the user
	 * @throws ACLException the aCL exception
	 */
	public Boolean removeUserFromAllUserGroups(User user, User requestedBy) throws ACLException{
		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);		
		userGroupUserMappingDAO.removeUserFromAllUserGroups(user);
		cache.remove(CastrumCacheUtility.USERGROUPS_FOR_USERID_KEY+user.getId());
		cache.remove(CastrumCacheUtility.FEATURES_FOR_USERID_KEY+user.getId());
		cache.remove(CastrumCacheUtility.FEATUREGROUPS_FOR_USERID_KEY+user.getId());
		return true;
	}
	
	/**
	 * Removes each listed user from all groups in one DAO call, then drops those users' three
	 * cache entries. A null list throws NULL_OBJECT.
	 */
	public Boolean removeUsersFromAllUserGroups(List<User> users, User requestedBy) throws ACLException 
	{
		if(users == null){
			throw new ACLException(ErrorCode.NULL_OBJECT, new Object[]{"users list"});
		}
		
		// Every user is validated before the DAO runs, so one invalid entry stops the call before
		// any mapping is removed. An empty list passes and still reaches the DAO.
		for(User user : users){
			CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
		}
		
		userGroupUserMappingDAO.removeUsersFromAllUserGroups(users);
		
		// The same three per-user keys are dropped here as in the single-user methods.
		for(User user : users){
			cache.remove(CastrumCacheUtility.USERGROUPS_FOR_USERID_KEY + user.getId());
			cache.remove(CastrumCacheUtility.FEATURES_FOR_USERID_KEY+user.getId());
			cache.remove(CastrumCacheUtility.FEATUREGROUPS_FOR_USERID_KEY+user.getId());
		}
		
		return true;
	}

	/**
	 * Gets all the mapped group types for the given user
	 * 
	 * 
	 * @param user the user
	 * @return list of mapped group types
	 * @throws ACLException the aCL exception
	 */
	public List<GroupType> getAllMappedGroupTypesForUser(User user) throws ACLException{
		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
		Map<Long, UserGroup> userGroupsMap = this.getAllUserGroupsMapForUser(user);
		Collection<UserGroup> userGroupsList = null;
		List<GroupType> groupTypeIds = null;
		Map<Long, GroupType> groupTypesMap = null;
		UserGroup userGroupFromList;
		// A null group map makes this method return null rather than an empty list.
		if(userGroupsMap != null)
		{
			userGroupsList = userGroupsMap.values();
			groupTypeIds = new ArrayList<GroupType>();
			groupTypesMap = new HashMap<Long, GroupType>();
			for (Iterator<UserGroup> iterator = userGroupsList.iterator(); iterator.hasNext();) 
			{
				userGroupFromList = iterator.next();
				// Keyed by group type id, so several groups of one type give one entry. For
				// example, groups with types 5, 5 and 7 give two group types.
				groupTypesMap.put(userGroupFromList.getGroupType().getId(),  userGroupFromList.getGroupType());
			}
			groupTypeIds = new ArrayList<GroupType>(groupTypesMap.values());
		}
		return groupTypeIds;
	}

	/**
	 * This method is used to get all mapped usergroups of sending user by
	 * sending groupType
	 * 
	 * 
	 * @param user the user
	 * @param groupType the group type
	 * @return the list
	 * @throws ACLException the aCL exception
	 */
	public List<UserGroup> getAllMappedUserGroupsByGroupType(User user, GroupType groupType) throws ACLException{
		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
		CastrumValidationUtility.validateObject(groupType, "GroupType", CastrumValidationUtility.VALIDATE_GROUPTYPEID);
		Map<Long, UserGroup> userGroupsMap = this.getAllUserGroupsMapForUser(user);
		Collection<UserGroup> userGroupsList = null;
		List<UserGroup> userGroupsForGroupType = null;
		UserGroup userGroupFromList;
		if(userGroupsMap != null)
		{
			userGroupsList = userGroupsMap.values();
			userGroupsForGroupType = new ArrayList<UserGroup>();
			for (Iterator<UserGroup> iterator = userGroupsList.iterator(); iterator.hasNext();) {
				userGroupFromList = iterator.next();
				// Groups are matched on group type id, not on the GroupType instance.
				if(userGroupFromList.getGroupType().getId().equals(groupType.getId())){
					userGroupsForGroupType.add(userGroupFromList);
				}
			}
		}
		return userGroupsForGroupType;
	}
	
	/**
	 * Gets the all user groups list.
	 * 
	 * 
	 * @param requestBy the request by
	 * @return the all user groups list
	 * @throws ACLException the aCL exception
	 */
	public List<UserGroup> getAllUserGroupsListForUser(User requestBy) throws ACLException{
		
		CastrumValidationUtility.validateObject(requestBy, "User", CastrumValidationUtility.VALIDATE_USERID);
		Map<Long, UserGroup> userGroupsMap = this.getAllUserGroupsMapForUser(requestBy);
		
		List<UserGroup> userGroupsList = null;
		if(userGroupsMap != null)
		{
			// Copies the values, so the returned list does not depend on the map.
			userGroupsList = new ArrayList<UserGroup>(userGroupsMap.values());
		}
		return userGroupsList;
	}

	/**
	 * Gets the all user groups map for requestBy user from cache or from
	 * datastore.
	 * 
	 * 
	 * @param requestBy the request by
	 * @return the all user groups map
	 * @throws ACLException the aCL exception
	 */
	public Map<Long, UserGroup> getAllUserGroupsMapForUser(User requestBy) throws ACLException
	{
		CastrumValidationUtility.validateObject(requestBy, "User", CastrumValidationUtility.VALIDATE_USERID);
		String cacheMappingKey = CastrumCacheUtility.USERGROUPS_FOR_USERID_KEY+requestBy.getId();
		Map<Long, UserGroup> userGroupMap = (Map<Long, UserGroup>) cache.get(cacheMappingKey);
		if(userGroupMap == null)
		{
			// Only a cache miss reaches the DAO. A null list from the DAO is not cached, so each
			// later call queries the DAO again.
			List<UserGroup> userGroupsList = userGroupUserMappingDAO.getAllUserGroupsForUser(requestBy);
			userGroupMap = UserGroup.convertUserGroupListToMap(userGroupsList);
			/*
			 * Store a clone of the user group map in the cache
			 */
			if(userGroupsList != null)
			{
				// The caller gets the uncached map, so changes the caller makes do not reach the
				// cache.
				cache.put(cacheMappingKey, UserGroup.getClonedUserGroupMap(userGroupMap));
			}
		}
		else
		{
			/*
			 * Return a clone of the cached user group map
			 */
			userGroupMap =  UserGroup.getClonedUserGroupMap(userGroupMap);
		}
		
		return userGroupMap;
	}
	
	/**
	 * Gets the all user groups list.
	 * 
	 * 
	 * @param requestBy the request by
	 * @return the all user groups list
	 * @throws ACLException the aCL exception
	 */
	public List<UserGroup> getAllUserGroupsListForAllUser(User requestBy) throws ACLException{
		
		CastrumValidationUtility.validateObject(requestBy, "User", CastrumValidationUtility.VALIDATE_USERID);
		Map<Long, UserGroup> userGroupsMap = this.getAllUserGroupsMapForAllUser(requestBy);
		
		List<UserGroup> userGroupsList = null;
		if(userGroupsMap != null)
		{
			userGroupsList = new ArrayList<UserGroup>(userGroupsMap.values());
		}
		return userGroupsList;
	}

	/**
	 * Gets the all user groups map for requestBy user from cache or from
	 * datastore.
	 * 
	 * 
	 * @param requestBy the request by
	 * @return the all user groups map
	 * @throws ACLException the aCL exception
	 */
	public Map<Long, UserGroup> getAllUserGroupsMapForAllUser(User requestBy) throws ACLException
	{
		CastrumValidationUtility.validateObject(requestBy, "User", CastrumValidationUtility.VALIDATE_USERID);
		String cacheMappingKey = CastrumCacheUtility.USERGROUPS_FOR_USERID_KEY+requestBy.getId();
		Map<Long, UserGroup> userGroupMap = (Map<Long, UserGroup>) cache.get(cacheMappingKey);
		if(userGroupMap == null)
		{
			List<UserGroup> userGroupsList = userGroupUserMappingDAO.getAllUserGroupsForAllUser(requestBy);
			userGroupMap = UserGroup.convertUserGroupListToMap(userGroupsList);
			/*
			 * Store a clone of the user group map in the cache
			 */
			if(userGroupsList != null)
			{
				cache.put(cacheMappingKey, UserGroup.getClonedUserGroupMap(userGroupMap));
			}
		}
		else
		{
			/*
			 * Return a clone of the cached user group map
			 */
			userGroupMap =  UserGroup.getClonedUserGroupMap(userGroupMap);
		}
		
		return userGroupMap;
	}
}
