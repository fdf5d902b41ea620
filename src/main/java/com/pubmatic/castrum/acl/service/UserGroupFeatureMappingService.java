/*
 * Declares how features are attached to user groups with a permission, how they are detached one
 * by one or in bulk, and how a group's features are listed. Changes take the acting user.
 */
package com.pubmatic.castrum.acl.service;

import com.pubmatic.castrum.acl.bean.Feature;
import com.pubmatic.castrum.acl.bean.Permission;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserGroup;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.List;

/**
 * UserGroupFeatureMappingService
 * 
 */
public interface UserGroupFeatureMappingService {
  
  Boolean addFeatureToUserGroup(Feature feature, UserGroup userGroup, Permission permission, User actor) throws ACLException; 
  
  Boolean removeFeatureFromUserGroup(Feature feature, UserGroup userGroup, User actor) throws ACLException;

  /**
   * Bulk counterpart of removeFeatureFromUserGroup over one group; removeFeatureFromAllUserGroups
   * does the same over one feature.
   */
  Boolean removeAllFeaturesFromUserGroup(UserGroup userGroup, User actor) throws ACLException;
  
  Boolean removeFeatureFromAllUserGroups(Feature feature, User actor) throws ACLException;
  
  List<Feature> getAssociatedFeaturesOfUserGroup(UserGroup userGroup) throws ACLException;
  
  /**
   * Changes the permission on an existing feature-group link instead of adding a new one.
   */
  Boolean modifyFeaturePermission(Feature feature, UserGroup userGroup,  Permission permission, User actor) throws ACLException;
}
