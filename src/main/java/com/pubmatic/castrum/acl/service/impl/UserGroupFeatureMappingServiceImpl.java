package com.pubmatic.castrum.acl.service.impl;

import com.pubmatic.castrum.acl.bean.Feature;
import com.pubmatic.castrum.acl.bean.Permission;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserGroup;
import com.pubmatic.castrum.acl.dao.UserGroupFeatureMapppingDAO;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.service.UserGroupFeatureMappingService;
import com.pubmatic.castrum.acl.util.CastrumCacheUtility;
import com.pubmatic.castrum.acl.util.CastrumValidationUtility;

import java.util.List;

/**
 * Service over the group-feature mapping DAO. Every write flushes cached per-user feature data so
 * later reads see the new mapping.
 */
public class UserGroupFeatureMappingServiceImpl implements
		UserGroupFeatureMappingService {

	private UserGroupFeatureMapppingDAO userGroupFeatureMapppingDAO;

	public void setUserGroupFeatureMapppingDAO(UserGroupFeatureMapppingDAO userGroupFeatureMapppingDAO) {
		this.userGroupFeatureMapppingDAO = userGroupFeatureMapppingDAO;
	}

	@Override
	public Boolean addFeatureToUserGroup(Feature feature, UserGroup group,
			Permission permission, User requestedBy) throws ACLException {

		// Validation runs before the DAO call, so a rejected feature or group throws before any
		// write or cache flush.
		CastrumValidationUtility.validateObject(feature, "Feature", CastrumValidationUtility.VALIDATE_FEATUREID);
		CastrumValidationUtility.validateObject(group, "UserGroup", CastrumValidationUtility.VALIDATE_USERGROUPID);

		userGroupFeatureMapppingDAO
				.addFeatureToUserGroup(feature, group, permission);
		
		//On Successful addition of feature to group flushing the cache for all the users
		List<String> keys = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.FEATURES_FOR_USERID_KEY);
		// The flush runs only after the DAO call returns, so a failed write throws and leaves the
		// cache as it was. Keys of all users are flushed, not just members of this group, because
		// membership is not looked up here.
		CastrumCacheUtility.flushCacheForPassedKeys(keys);
		
		//On Successful addition of feature to group flushing the cache for all the users
		List<String> keys2 = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.FEATUREGROUPS_FOR_USERID_KEY);
		CastrumCacheUtility.flushCacheForPassedKeys(keys2);

		// Always true; failure is reported only through ACLException.
		return true;
	}

	@Override
	public Boolean removeFeatureFromUserGroup(Feature feature,
			UserGroup group, User requestedBy) throws ACLException {

		CastrumValidationUtility.validateObject(feature, "Feature", CastrumValidationUtility.VALIDATE_FEATUREID);
		CastrumValidationUtility.validateObject(group, "UserGroup", CastrumValidationUtility.VALIDATE_USERGROUPID);

		userGroupFeatureMapppingDAO.removeFeatureFromUserGroup(feature, group);
		
		//On Successful deletion of feature from group flushing the cache for all the users
		List<String> keys = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.FEATURES_FOR_USERID_KEY);
		CastrumCacheUtility.flushCacheForPassedKeys(keys);
		
		//On Successful deletion of feature from group flushing the cache for all the users
		List<String> keys2 = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.FEATUREGROUPS_FOR_USERID_KEY);
		CastrumCacheUtility.flushCacheForPassedKeys(keys2);
		
		return true;
	}

	@Override
	public Boolean removeAllFeaturesFromUserGroup(UserGroup group, User requestedBy)
			throws ACLException {

		CastrumValidationUtility.validateObject(group, "UserGroup", CastrumValidationUtility.VALIDATE_USERGROUPID);

		// Clears every feature mapping of the group; deleteUserGroup calls this before deleting
		// the group itself.
		userGroupFeatureMapppingDAO.removeAllFeaturesFromUserGroup(group);
		
		//On Successful deletion of all features from group flushing the cache for all the users
		List<String> keys = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.FEATURES_FOR_USERID_KEY);
		CastrumCacheUtility.flushCacheForPassedKeys(keys);
		
		//On Successful deletion of all features from group flushing the cache for all the users
		List<String> keys2 = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.FEATUREGROUPS_FOR_USERID_KEY);
		CastrumCacheUtility.flushCacheForPassedKeys(keys2);
		
		return true;
	}

	@Override
	public Boolean removeFeatureFromAllUserGroups(Feature feature, User requestedBy)
			throws ACLException {

		CastrumValidationUtility.validateObject(feature, "Feature", CastrumValidationUtility.VALIDATE_FEATUREID);

		// This touches every group holding the feature, so the same all-users flush applies.
		userGroupFeatureMapppingDAO.removeFeatureFromAllUserGroups(feature);
		
		//On Successful deletion of feature from all groups flushing the cache for all the users
		List<String> keys = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.FEATURES_FOR_USERID_KEY);
		CastrumCacheUtility.flushCacheForPassedKeys(keys);
		
		//On Successful deletion of feature from all groups flushing the cache for all the users
		List<String> keys2 = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.FEATUREGROUPS_FOR_USERID_KEY);
		CastrumCacheUtility.flushCacheForPassedKeys(keys2);
		
		return true;
	}

	@Override
	public List<Feature> getAssociatedFeaturesOfUserGroup(UserGroup group)
			throws ACLException {

		CastrumValidationUtility.validateObject(group, "UserGroup", CastrumValidationUtility.VALIDATE_USERGROUPID);

		// Read only, so no cache is flushed.
		return userGroupFeatureMapppingDAO.getAssociatedFeaturesOfUserGroup(group);
	}
	
	@Override
	public Boolean modifyFeaturePermission(Feature feature, UserGroup group, Permission permission, User requestedBy)
			throws ACLException {

		CastrumValidationUtility.validateObject(feature, "Feature", CastrumValidationUtility.VALIDATE_FEATUREID);
		CastrumValidationUtility.validateObject(group, "UserGroup", CastrumValidationUtility.VALIDATE_USERGROUPID);

		userGroupFeatureMapppingDAO.modifyFeaturePermission(feature, group, permission);
		
		//On Successful modifying feature permission of group flushing the cache for all the users
		List<String> keys = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.FEATURES_FOR_USERID_KEY);
		// Unlike the other writes, only the features cache is flushed here, not the featuregroups
		// cache.
		CastrumCacheUtility.flushCacheForPassedKeys(keys);
		
		return true;
		
	}

}
