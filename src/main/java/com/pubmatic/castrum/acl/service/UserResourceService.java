package com.pubmatic.castrum.acl.service;

import com.pubmatic.castrum.acl.bean.Resource;
import com.pubmatic.castrum.acl.bean.ResourceType;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.List;
import java.util.Map;

/**
 * UserResourceService
 * 
 */
public interface UserResourceService {
  /**
   * Interface fields are implicitly public, static and final, so every implementation sees this
   * same Long 0.
   */
  Long ALL_RESOURCE = 0L;

  /**
   * Filters the user's resources by resource type id; getUserResources instead groups all of them
   * by type.
   */
  List<Resource> getUserResourceList(User user, Integer resourceTypeId)  throws ACLException;

  Map<ResourceType,List<Resource>> getUserResources(User user)  throws ACLException;
  
  List<User> getUsersMappedWithResource(Resource resource) throws ACLException;
  
  List<User> getUsersForResource(long resourceId, int resourceTypeId, int groupId) throws ACLException;

  /**
   * Combines a resource, a list of group ids and an email search string to select users.
   */
  List<User> getUsersForResourceAndGroupList(Resource resource, List<Integer> groupIds, String searchEmail)throws ACLException;

  List<Resource> getUserResourcesByType(User user, ResourceType resourceType) throws ACLException;
  
  boolean hasResourceAccess(User user, Resource resource) throws ACLException;
  
  boolean addUserResource(User user, Resource resource) throws ACLException;
  
  Boolean deleteUserResource(User user, Resource resource) throws ACLException;
  
  Boolean deleteAllUsersFromResource(Resource resource) throws ACLException;
  
  Boolean deleteAllResourcesFromUser(User user) throws ACLException;

  Boolean deleteAllResourcesFromUsers(List<User> userList) throws ACLException;
  
  Boolean deleteUserResourcesForResourceType(Long userId, ResourceType resourceType) throws ACLException;
  
  /**
   * Declared with an explicit public modifier, which interface methods already have implicitly.
   */
  public void clearUserResourceCache(Long userId) throws ACLException;
  
  List<User> getPublisherMasterUser(long publisherId) throws ACLException;
}
