/*
 * Serves a user's feature groups from a static cache shared by every instance of this class, and
 * loads them from the DAO on a cache miss. getUserFeatureGroupsMap validates the user, reads the
 * cache under a key built from the user id, and on a miss turns the DAO list into a map keyed by
 * Long and stores it. getUserFeatureGroupsList calls the map method and copies its values into a
 * list. The DAO must be set through its setter before the first cache miss.
 */
package com.pubmatic.castrum.acl.service.impl;

import com.pubmatic.castrum.acl.bean.FeatureGroup;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.cache.Cache;
import com.pubmatic.castrum.acl.cache.CacheFactory;
import com.pubmatic.castrum.acl.cache.SpringConfigConstants;
import com.pubmatic.castrum.acl.dao.UserFeatureGroupMappingDAO;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.service.UserFeatureGroupMappingService;
import com.pubmatic.castrum.acl.util.CastrumCacheUtility;
import com.pubmatic.castrum.acl.util.CastrumValidationUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <code>UserFeatureGroupMappingServiceImpl</code> is implementing {@link com.pubmatic.castrum.acl.service.UserFeatureGroupMappingService}
 *
 */
public class UserFeatureGroupMappingServiceImpl implements UserFeatureGroupMappingService {

    /**
     * Implementation of cache interface.
     */
    private static Cache cache = CacheFactory.getCacheInstance(SpringConfigConstants.CASTRUM_CACHE_BEANID);

    /**
     * Implementation of user feature group mapping DAO.
     */
    private UserFeatureGroupMappingDAO userFeatureGroupMappingDAO;

    /**
     * Sets the user feature group mapping DAO.
     */
    public void setUserFeatureGroupMappingDAO(UserFeatureGroupMappingDAO userFeatureGroupMappingDAO) {
        // getUserFeatureGroupsMap dereferences this field only on a cache miss, so an unset DAO
        // shows up only for users not yet cached.
        this.userFeatureGroupMappingDAO = userFeatureGroupMappingDAO;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<FeatureGroup> getUserFeatureGroupsList(User user) throws ACLException {
        CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);

        // get featuremap
        Map<Long, FeatureGroup> featureGroupMap = getUserFeatureGroupsMap(user);
        // This stays null when the map method returns null, which happens when the DAO returned
        // null on a miss, so callers get null rather than an empty list.
        List<FeatureGroup> featureGroupList = null;
        if (featureGroupMap != null) {
            // The list takes the map's iteration order, which depends on the map built by
            // FeatureGroup.convertFeatureGroupListToMap.
            featureGroupList = new ArrayList<FeatureGroup>(featureGroupMap.values());
        }
        return featureGroupList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<Long, FeatureGroup> getUserFeatureGroupsMap(User user) throws ACLException {
        CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);

        // For user id 42, the key is the shared prefix followed by 42.
        String mappingKey = CastrumCacheUtility.FEATUREGROUPS_FOR_USERID_KEY + user.getId();
        Map<Long, FeatureGroup> featureGroupMap = (Map<Long, FeatureGroup>) cache.get(mappingKey);

        // A null cache entry counts as a miss, and a null DAO result is never stored, so later
        // calls for that user go to the DAO again.
        if (featureGroupMap == null) {
            List<FeatureGroup> featureGroupList = this.userFeatureGroupMappingDAO.getUserFeatureGroupsWithFeatureList(user);
            if (featureGroupList != null) {
                // converting list to map
                featureGroupMap = FeatureGroup.convertFeatureGroupListToMap(featureGroupList);
                // storing in cache
                cache.put(mappingKey, featureGroupMap);
                // a clone of the cached map is returned
                featureGroupMap = FeatureGroup.getClonedFeatureGroupsMap(featureGroupMap);
            }
        } else {
            // returning a clone of the cached map
            featureGroupMap = FeatureGroup.getClonedFeatureGroupsMap(featureGroupMap);
        }
        // On a hit and on a filled miss alike, the caller gets the map from
        // getClonedFeatureGroupsMap, not the instance held in the cache.
        return featureGroupMap;
    }
}
