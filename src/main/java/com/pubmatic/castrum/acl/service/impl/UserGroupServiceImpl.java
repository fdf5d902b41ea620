/*
 * Creates, deletes and lists user groups, storing them through UserGroupDAO and handing a group's
 * feature and user links to the two mapping services. Creation checks the name and group type,
 * saves a trimmed bean, and turns a duplicate-key failure into an ACLException. Deletion removes
 * the group's feature and user mappings, then the group itself, then flushes cached groups,
 * features and feature groups for every user. All three collaborators are set through setters and
 * must be set before the methods run.
 */
package com.pubmatic.castrum.acl.service.impl;

import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.GroupType;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserGroup;
import com.pubmatic.castrum.acl.dao.UserGroupDAO;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.service.UserGroupFeatureMappingService;
import com.pubmatic.castrum.acl.service.UserGroupService;
import com.pubmatic.castrum.acl.service.UserGroupUserMappingService;
import com.pubmatic.castrum.acl.util.CastrumCacheUtility;
import com.pubmatic.castrum.acl.util.CastrumValidationUtility;

import java.util.List;

import org.springframework.dao.DuplicateKeyException;

/**
 * @see UserGroupService
 * 
 */
public class UserGroupServiceImpl implements UserGroupService
{

	private UserGroupUserMappingService userGroupUserMappingService;

	public void setUserGroupUserMappingService(UserGroupUserMappingService userGroupUserMappingService)
	{
		this.userGroupUserMappingService = userGroupUserMappingService;
	}

	private UserGroupDAO userGroupDAO;

	public void setUserGroupDAO(UserGroupDAO userGroupDAO)
	{
		this.userGroupDAO = userGroupDAO;
	}

	private UserGroupFeatureMappingService userGroupFeatureMappingService;

	public void setUserGroupFeatureMappingService(UserGroupFeatureMappingService userGroupFeatureMappingService)
	{
		this.userGroupFeatureMappingService = userGroupFeatureMappingService;
	}

	@Override
	public UserGroup createNewUserGroup(String userGroupName, String description, Long groupTypeId, User requestedBy)
			throws ACLException
	{
		// validating the group name
		if (userGroupName == null || userGroupName.trim().equals(""))
		{
			// A blank or whitespace-only name such as "  " is rejected here, before the group type
			// is checked.
			throw new ACLException(ErrorCode.USERGROUP_MANDATORY_PARAM_MISSING);
		}

		//creating concrete object of group type bean and setting its value
		GroupType groupType = new GroupType();
		// The id is wrapped in a GroupType only so the shared bean validator can check it.
		groupType.setId(groupTypeId);

		// validating object of group type created above
		CastrumValidationUtility.validateObject(groupType, "GroupType", CastrumValidationUtility.VALIDATE_GROUPTYPEID);

		//creating object of UserGroup bean and setting its values
		UserGroup userGroup = new UserGroup();
		// Name and description are stored trimmed, so " Ops " is saved as "Ops"; a null
		// description stays null.
		userGroup.setDescription(description != null ? description.trim() : null);
		userGroup.setGroupName(userGroupName.trim());
		userGroup.setGroupType(groupType);

		try
		{
			// interacting with db layer to save data
			userGroupDAO.createNewUserGroup(userGroup);
		}
		catch (DuplicateKeyException dse)
		{
			// Only a duplicate-key failure is mapped to DUPLICATE_USERGROUP_NAME; other DAO
			// exceptions propagate unchanged.
			throw new ACLException(ErrorCode.DUPLICATE_USERGROUP_NAME);
		}

		// Returns the bean handed to the DAO, not a fresh read from storage.
		return userGroup;
	}

	@Override
	public Boolean deleteUserGroup(UserGroup userGroup, User requestedBy) throws ACLException
	{

		// validating user group object
		CastrumValidationUtility.validateObject(userGroup, "UserGroup", CastrumValidationUtility.VALIDATE_USERGROUPID);

		// deleting dependencies of user groups e.g. users and feature
		userGroupFeatureMappingService.removeAllFeaturesFromUserGroup(userGroup, requestedBy);
		// Mappings are cleared before the group row is deleted so no mapping refers to a removed
		// group; the feature mapping call already flushes per-user feature caches on its own.
		userGroupUserMappingService.removeAllUsersFromUserGroup(userGroup, requestedBy);

		// delete user group
		userGroupDAO.deleteUserGroup(userGroup);

		// On Successful deletion flush the cached groups, features and feature groups of all users
		List<String> keys = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.USERGROUPS_FOR_USERID_KEY);
		// Flushing happens only after the delete returns; if any earlier step throws, these caches
		// are left as they were.
		List<String> keys2 = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.FEATURES_FOR_USERID_KEY);
		List<String> keys3 = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.FEATUREGROUPS_FOR_USERID_KEY);
		CastrumCacheUtility.flushCacheForPassedKeys(keys);
		CastrumCacheUtility.flushCacheForPassedKeys(keys2);
		CastrumCacheUtility.flushCacheForPassedKeys(keys3);
		return true;
	}

	@Override
	public List<UserGroup> getMatchingUserGroups(String groupName, Long groupTypeId) throws ACLException
	{
		
		// No validation is done here; both arguments go straight to the DAO.
		return userGroupDAO.getMatchingUserGroups(groupName, groupTypeId);
	}

	@Override
	public List<UserGroup> getAllUserGroups() throws ACLException
	{
		return userGroupDAO.getAllUserGroups();
	}
}
