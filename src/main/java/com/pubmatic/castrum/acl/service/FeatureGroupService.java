/*
 * Declares read-only lookups of feature groups: all of them, or those matching a name and group
 * type.
 */
package com.pubmatic.castrum.acl.service;

import com.pubmatic.castrum.acl.bean.FeatureGroup;
import com.pubmatic.castrum.acl.bean.GroupType;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.List;

/**
 * FeatureGroupService
 * 
 */
public interface FeatureGroupService {

  List<FeatureGroup> getAllFeatureGroups() throws ACLException;
  
  List<FeatureGroup> getMatchingFeatureGroups(String groupName, GroupType groupType) throws ACLException;
}
