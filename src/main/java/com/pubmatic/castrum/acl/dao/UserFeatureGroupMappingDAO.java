/*
 * MyBatis mapper returning a user's feature groups, each loaded with its feature list.
 */
package com.pubmatic.castrum.acl.dao;

import com.pubmatic.castrum.acl.bean.FeatureGroup;
import com.pubmatic.castrum.acl.bean.User;

import java.util.List;

public interface UserFeatureGroupMappingDAO {

    List<FeatureGroup> getUserFeatureGroupsWithFeatureList(User user);
}
