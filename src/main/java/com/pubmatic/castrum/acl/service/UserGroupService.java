/*
 * Declares creating and deleting user groups, with the acting user, and listing them, either all
 * or filtered by name and group type id.
 */
package com.pubmatic.castrum.acl.service;

import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserGroup;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.List;

/**
 * UserGroupService
 * 
 */
public interface UserGroupService {

  UserGroup createNewUserGroup(String groupName, String groupDescription, Long groupTypeId, User actor) throws ACLException;
  
  Boolean deleteUserGroup(UserGroup userGroup, User actor) throws ACLException;
  
  List<UserGroup> getMatchingUserGroups(String groupName, Long groupTypeId) throws ACLException;
  
  List<UserGroup> getAllUserGroups() throws ACLException;
}
