/*
 * MyBatis mapper for the user-to-feature mapping, read both ways: the features of a user, and the
 * users that have a given feature.
 */
package com.pubmatic.castrum.acl.dao;

import com.pubmatic.castrum.acl.bean.Feature;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.List;

public interface UserFeatureMappingDAO {

    List<Feature> getAllFeaturesForUser(User user);

    public List<User> getAllUsersHavingFeature(final Feature feature)
            throws ACLException;
}
