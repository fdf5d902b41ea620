/*
 * Declares the operations on feature-to-resource links, each naming a resource by id plus resource
 * type id and acting on behalf of a user. All four operations may throw ACLException.
 */
package com.pubmatic.castrum.acl.service;

import com.pubmatic.castrum.acl.bean.ACLResourceFeature;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.List;

/**
 * ACLResourceFeatureService
 * 
 */
public interface ACLResourceFeatureService {
  ACLResourceFeature createACLResourceFeature(User actor, ACLResourceFeature aclResourceFeature) throws ACLException;

  List<ACLResourceFeature> getACLResourceFeature(User actor, Long resourceId, Integer resourceTypeId) throws ACLException;

  Boolean deleteACLResourceFeature(User actor, Long featureId, Long resourceId, Integer resourceTypeId) throws ACLException;

  /**
   * Narrows the lookup for the resource to the feature named by featureName.
   */
  List<ACLResourceFeature> getAllResourcesWithFeature(User actor, Long resourceId, Integer resourceTypeId, String featureName) throws ACLException;
}
