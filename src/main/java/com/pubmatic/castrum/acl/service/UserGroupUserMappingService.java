/*
 * Declares group membership for users. This covers adding a user to a group and removing users one
 * by one, many at once, or all from a group. It also covers reading a user's groups as a list, as
 * a map keyed by Long, filtered by group type, or together with their feature mappings. Changes
 * take the acting user. Every method may throw ACLException.
 */
package com.pubmatic.castrum.acl.service;

import com.pubmatic.castrum.acl.bean.GroupType;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserGroup;
import com.pubmatic.castrum.acl.bean.UserGroupFeatureMapping;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.List;
import java.util.Map;

public interface UserGroupUserMappingService {
  Boolean addUserToUserGroup(User user, UserGroup userGroup, User actorUser) throws ACLException;
  
  Boolean removeUserFromUserGroup(User user, UserGroup userGroup, User actorUser) throws ACLException;
  
  Boolean removeUserFromAllUserGroups(User user, User actorUser) throws ACLException; 
  
  /**
   * List form of removeUserFromAllUserGroups.
   */
  Boolean removeUsersFromAllUserGroups(List<User> users, User actorUser) throws ACLException; 
  
  Boolean removeAllUsersFromUserGroup(UserGroup userGroup, User actorUser) throws ACLException;
  
  List<GroupType> getAllMappedGroupTypesForUser(User user) throws ACLException;
  
  List<UserGroup> getAllMappedUserGroupsByGroupType(User user, GroupType groupType) throws ACLException;
  
  List<UserGroup> getAllUserGroupsListForUser(User user) throws ACLException;
  
  Map<Long, UserGroup> getAllUserGroupsMapForUser(User user) throws ACLException;
  
  List<UserGroup> getAllUserGroupsListForAllUser(User user) throws ACLException;
  
  Map<Long, UserGroup> getAllUserGroupsMapForAllUser(User user) throws ACLException;
  
  List<UserGroupFeatureMapping> getUserGroupsWithFeaturesForUser(User user) throws ACLException;
}
