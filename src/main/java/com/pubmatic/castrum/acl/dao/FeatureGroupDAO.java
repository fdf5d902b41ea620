package com.pubmatic.castrum.acl.dao;

import com.pubmatic.castrum.acl.bean.FeatureGroup;
import com.pubmatic.castrum.acl.bean.GroupType;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface FeatureGroupDAO {
    /**
     * Returns all feature group available in database
     * @return
     */
    List<FeatureGroup> getAllFeatureGroups();

    /**
     *
     * @param featureGroupName Feature group name pattern to be matched
     * @param groupType Feature group type
     * @return List of FeatureGroup matching the given arguments
     */
    List<FeatureGroup> getMatchingFeatureGroups(
                @Param(value="featureGroupName") String featureGroupName,
                @Param(value="groupType") GroupType groupType);
}
