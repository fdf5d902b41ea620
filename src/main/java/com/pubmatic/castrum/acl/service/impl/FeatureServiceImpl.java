/*
 * Creates and deletes features and maps resource types to them. It validates inputs, turns
 * duplicate-key errors from the DAO into ACLException codes, and flushes cached per-user data
 * after each mapping or deletion change. Both collaborators arrive through setters and must be set
 * before use. Reads pass straight to FeatureDAO without touching the cache.
 */
package com.pubmatic.castrum.acl.service.impl;

import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.Feature;
import com.pubmatic.castrum.acl.bean.FeatureGroup;
import com.pubmatic.castrum.acl.bean.ResourceType;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.dao.FeatureDAO;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.service.FeatureService;
import com.pubmatic.castrum.acl.service.UserGroupFeatureMappingService;
import com.pubmatic.castrum.acl.util.CastrumCacheUtility;
import com.pubmatic.castrum.acl.util.CastrumValidationUtility;

import java.util.List;

import org.springframework.dao.DuplicateKeyException;

public class FeatureServiceImpl implements FeatureService {

	private FeatureDAO featureDAO;
	private UserGroupFeatureMappingService userGroupFeatureMappingService;

	public void setFeatureDAO(FeatureDAO featureDAO) {
		this.featureDAO = featureDAO;
	}

	public void setUserGroupFeatureMappingService(
			UserGroupFeatureMappingService userGroupFeatureMappingService) {
		this.userGroupFeatureMappingService = userGroupFeatureMappingService;
	}

	@Override
	public Feature createNewFeature(String featureName, String description,
			Long featureGroupId, User requestedBy) throws ACLException {
		// A null or blank name, such as "   ", fails here with FEATURE_MANDATORY_PARAM_MISSING
		// before any validation or DAO call; a name of "  Reports " is stored as "Reports".
		if (featureName != null && !featureName.trim().equals("")) {
			FeatureGroup fg = new FeatureGroup();
			fg.setId(featureGroupId);
			// Only the id is set on this group bean, so validation with VALIDATE_FEATUREGROUPID
			// has featureGroupId alone to look at.
			CastrumValidationUtility.validateObject(fg, "FeatureGroup", CastrumValidationUtility.VALIDATE_FEATUREGROUPID);
			Feature bean = new Feature();
			bean.setDescription(description != null ? description.trim() : null);
			bean.setFeatureGroup(fg);
			bean.setFeatureName(featureName.trim());
			try {
				featureDAO.createNewFeature(bean);
			} catch(DuplicateKeyException ex) {
				throw new ACLException(ErrorCode.DUPLICATE_FEATURE_NAME);
			}
			// Returns the same bean that was handed to the DAO, so anything the DAO writes into it
			// reaches the caller.
			return bean;
		} else {
			throw new ACLException(ErrorCode.FEATURE_MANDATORY_PARAM_MISSING);
		}
	}

	@Override
	public Boolean addResourceTypeToFeature(Feature feature,
			ResourceType resourceType, User requestedBy) throws ACLException {
		CastrumValidationUtility.validateObject(feature, "Feature", CastrumValidationUtility.VALIDATE_FEATUREID);
		try {
			featureDAO.addResourceTypeToFeature(feature, resourceType);
		} catch(DuplicateKeyException ex) {
			throw new ACLException(ErrorCode.DUPLICATE_FEATURE_RESOURCE_MAPPING);
		}
		
		// Cached feature lists keyed by user may now be stale, so every key built from
		// FEATURES_FOR_USERID_KEY is flushed; this runs only after the insert succeeds.
		List<String> cacheKeysToBeFlushed = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.FEATURES_FOR_USERID_KEY);
		CastrumCacheUtility.flushCacheForPassedKeys(cacheKeysToBeFlushed);

		return true;
	}

	@Override
	public Boolean deleteAllResourceTypeMappingsWithFeature(Feature feature,
			User requestedBy) throws ACLException {
		CastrumValidationUtility.validateObject(feature, "Feature", CastrumValidationUtility.VALIDATE_FEATUREID);
		featureDAO.deleteAllResourceTypeMappingsWithFeature(feature);
		
		List<String> cacheKeysToBeFlushed = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.FEATURES_FOR_USERID_KEY);
		CastrumCacheUtility.flushCacheForPassedKeys(cacheKeysToBeFlushed);
		
		return true;
	}

	@Override
	public Boolean deleteFeature(Feature feature, User requestedBy)
			throws ACLException {
		CastrumValidationUtility.validateObject(feature, "Feature", CastrumValidationUtility.VALIDATE_FEATUREID);
		// Mappings that refer to the feature are removed first, user groups and then resource
		// types, before the feature itself, so no mapping is left pointing at a deleted row.
		userGroupFeatureMappingService.removeFeatureFromAllUserGroups(feature, requestedBy);
		featureDAO.deleteAllResourceTypeMappingsWithFeature(feature);
		featureDAO.deleteFeature(feature);
		
		List<String> cacheKeysToBeFlushed = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.FEATURES_FOR_USERID_KEY);
		CastrumCacheUtility.flushCacheForPassedKeys(cacheKeysToBeFlushed);
		
		// Deleting a feature also flushes keys built from FEATUREGROUPS_FOR_USERID_KEY, which the
		// two resource-type mapping methods leave alone.
		cacheKeysToBeFlushed = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.FEATUREGROUPS_FOR_USERID_KEY);
		CastrumCacheUtility.flushCacheForPassedKeys(cacheKeysToBeFlushed);
	
		return true;
	}

	@Override
	public List<Feature> getMatchingFeatures(String featureName, FeatureGroup featureGroup) throws ACLException {
		return featureDAO.getMatchingFeatures(featureName, featureGroup);
	}
	
	@Override
	public List<Feature> getAllFeatures() throws ACLException {
		return featureDAO.getAllFeatures();
	}
}
