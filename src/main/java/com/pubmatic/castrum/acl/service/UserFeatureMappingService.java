/*
 * Declares the feature-to-user lookups in both directions. A user's features come as a list or as
 * a map keyed by Long.
 */
package com.pubmatic.castrum.acl.service;

import com.pubmatic.castrum.acl.bean.Feature;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.List;
import java.util.Map;

public interface UserFeatureMappingService {
  List<Feature> getAllFeaturesListForUser(User user) throws ACLException;

  Map<Long, Feature> getAllFeaturesMapForUser(User user) throws ACLException;

  List<User> getAllUsersHavingFeature(Feature feature) throws ACLException;
}
