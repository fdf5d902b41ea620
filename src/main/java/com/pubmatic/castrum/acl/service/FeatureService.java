/*
 * Declares how features are created, deleted and listed, and how resource types are attached to
 * them. Changes take the acting user; the two lookups do not.
 */
package com.pubmatic.castrum.acl.service;

import com.pubmatic.castrum.acl.bean.Feature;
import com.pubmatic.castrum.acl.bean.FeatureGroup;
import com.pubmatic.castrum.acl.bean.ResourceType;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.List;

/**
 * FeatureService
 * 
 */
public interface FeatureService {

  Feature createNewFeature(String featureName, String featureDesc, Long featureGroupId, User actor) throws ACLException;
  
  Boolean addResourceTypeToFeature(Feature feature, ResourceType resourceType, User actor) throws ACLException;
  
  /**
   * Drops every resource-type link of the feature, while addResourceTypeToFeature adds one at a
   * time.
   */
  Boolean deleteAllResourceTypeMappingsWithFeature(Feature feature, User actor) throws ACLException;
  
  Boolean deleteFeature(Feature feature, User actor) throws ACLException; 
 
  List<Feature> getMatchingFeatures(String featureName, FeatureGroup featureGroup) throws ACLException;
  
  List<Feature> getAllFeatures() throws ACLException;
}
