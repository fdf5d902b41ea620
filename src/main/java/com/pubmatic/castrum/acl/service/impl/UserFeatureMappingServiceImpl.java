/*
 * Serves all features of a user from a static cache shared by every instance of this class, and
 * falls back to the DAO on a miss. getAllFeaturesMapForUser validates the user, reads the cache
 * under a key built from the user id, and on a miss converts the DAO list into a map keyed by
 * Long. getAllFeaturesListForUser builds on it by copying the map values into a list.
 * getAllUsersHavingFeature bypasses both the cache and validation and goes straight to the DAO.
 */
package com.pubmatic.castrum.acl.service.impl;

import com.pubmatic.castrum.acl.bean.Feature;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.cache.Cache;
import com.pubmatic.castrum.acl.cache.CacheFactory;
import com.pubmatic.castrum.acl.cache.SpringConfigConstants;
import com.pubmatic.castrum.acl.dao.UserFeatureMappingDAO;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.service.UserFeatureMappingService;
import com.pubmatic.castrum.acl.util.CastrumCacheUtility;
import com.pubmatic.castrum.acl.util.CastrumValidationUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * <code>UserFeatureMappingServiceImpl</code> is implementation of {@link UserFeatureMappingService}
 *
 */
@Service
public class UserFeatureMappingServiceImpl implements UserFeatureMappingService {

    /**
     * Implementation of cache interface.
     */
    private static Cache cache = CacheFactory.getCacheInstance(SpringConfigConstants.CASTRUM_CACHE_BEANID);

    /**
     * Implementation of {@link UserFeatureMappingDAO} interface.
     */
    private UserFeatureMappingDAO userFeatureMappingDAO;

    /**
     * Sets the {@link UserFeatureMappingDAO} implementation.
     */
    public void setUserFeatureMappingDAO(UserFeatureMappingDAO userFeatureMappingDAO) {
        // The DAO is read on every cache miss and on every getAllUsersHavingFeature call, so it
        // must be set before either.
        this.userFeatureMappingDAO = userFeatureMappingDAO;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Feature> getAllFeaturesListForUser(User user) throws ACLException {
        CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
        // This remains null when the map method returns null, which means the DAO returned null on
        // a miss.
        List<Feature> featureList = null;
        // get featuremap
        Map<Long, Feature> featuresMap = this.getAllFeaturesMapForUser(user);
        if (featuresMap != null) {
            featureList = new ArrayList<Feature>(featuresMap.values());
        }
        return featureList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<Long, Feature> getAllFeaturesMapForUser(User user) throws ACLException {
        CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
        // For user id 7, the key is the prefix followed by 7.
        String mappingKey = CastrumCacheUtility.FEATURES_FOR_USERID_KEY + user.getId();
        Map<Long, Feature> featuresMap = (Map<Long, Feature>) cache.get(mappingKey);
        // A null DAO result is not cached, so the next call for the same user queries the DAO
        // again.
        if (featuresMap == null) {
            List<Feature> featureList = this.userFeatureMappingDAO.getAllFeaturesForUser(user);
            if (featureList != null) {
                // converting list to map
                featuresMap = Feature.convertFeatureListToMap(featureList);
                // storing a clone in cache
                cache.put(mappingKey, Feature.getClonedFeatureMap(featuresMap));
            }
        } else {
            // returning a clone of the cached map
            featuresMap = Feature.getClonedFeatureMap(featuresMap);
        }
        // On a miss the caller gets the converted map itself, and the cache holds the
        // getClonedFeatureMap result; on a hit the caller gets getClonedFeatureMap of the cached
        // map.
        return featuresMap;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<User> getAllUsersHavingFeature(Feature feature) throws ACLException {
        // There is no user validation and no caching here, so every call reaches the DAO.
        return this.userFeatureMappingDAO.getAllUsersHavingFeature(feature);
    }
}
