/*
 * Declares the feature groups reachable by a user, given either as a list or as a map keyed by
 * Long.
 */
package com.pubmatic.castrum.acl.service;

import com.pubmatic.castrum.acl.bean.FeatureGroup;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.List;
import java.util.Map;

public interface UserFeatureGroupMappingService {
  List<FeatureGroup> getUserFeatureGroupsList(User user) throws ACLException;
  
  Map<Long, FeatureGroup> getUserFeatureGroupsMap(User user) throws ACLException;
}
