package com.pubmatic.castrum.acl.dao;

import com.pubmatic.castrum.acl.bean.Feature;
import com.pubmatic.castrum.acl.bean.FeatureGroup;
import com.pubmatic.castrum.acl.bean.ResourceType;
import com.pubmatic.castrum.acl.bean.User;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * MyBatis mapper for features. Each method runs the mapped statement of the same name.
 */
public interface FeatureDAO {

    /**
     * Create new feature
     * @param feature
     */
    void createNewFeature(Feature feature);

    /**
     * Link resource type to feature, so that the same feature could be used
     * with different resource type
     * @param feature
     * @param resourceType
     */
    void addResourceTypeToFeature(
                @Param(value="feature") Feature feature,
                @Param(value="resourceType") ResourceType resourceType);

    /**
     * Delete all resource type to feature mapping
     * @param feature
     */
    void deleteAllResourceTypeMappingsWithFeature(Feature feature);

    /**
     * Delete the feature
     * @param feature
     */
    void deleteFeature(Feature feature);

    /**
     * Matches features by name within a feature group. The two arguments are bound as featureName
     * and featureGroup, the names the mapped statement must use.
     */
    List<Feature> getMatchingFeatures(@Param(value="featureName") String featureName, 
                    @Param(value="featureGroup") FeatureGroup featureGroup);

    /**
     * Return all features which are available in database
     * @return
     */
    List<Feature> getAllFeatures();

    /**
     * Returns all features which are assigned to the given user
     * @param user
     * @return
     */
    List<Feature> getAllFeaturesForUser(User user);
}
