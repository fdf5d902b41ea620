/*
 * Answers access-control questions about a user's resources, features and groups, and changes
 * resource grants and group feature permissions. Each check validates its arguments with
 * CastrumValidationUtility, reads the user's maps from the injected services and answers by
 * looking up ids. Each write goes through the resource service or the DAO and then removes the
 * affected cache entries, so later reads reload fresh data. authorize combines one resource check
 * with any number of feature checks, throwing ACLException at the first failure. The four
 * collaborators arrive through setters and must be set before any method that uses them is called.
 */
package com.pubmatic.castrum.acl.service.impl;

import com.pubmatic.castrum.acl.bean.AuthorizationBean;
import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.Feature;
import com.pubmatic.castrum.acl.bean.Permission;
import com.pubmatic.castrum.acl.bean.Resource;
import com.pubmatic.castrum.acl.bean.ResourceType;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserGroup;
import com.pubmatic.castrum.acl.cache.Cache;
import com.pubmatic.castrum.acl.cache.CacheFactory;
import com.pubmatic.castrum.acl.cache.SpringConfigConstants;
import com.pubmatic.castrum.acl.dao.UserGroupFeatureMapppingDAO;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.service.AuthorizationService;
import com.pubmatic.castrum.acl.service.UserFeatureMappingService;
import com.pubmatic.castrum.acl.service.UserGroupUserMappingService;
import com.pubmatic.castrum.acl.service.UserResourceService;
import com.pubmatic.castrum.acl.util.CastrumCacheUtility;
import com.pubmatic.castrum.acl.util.CastrumValidationUtility;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class AuthorizationServiceImpl implements AuthorizationService {
	
	/**
	 * Static, so every instance shares the one cache assigned in the static initializer when the
	 * class is initialized.
	 */
	private static Cache cache;
	/**
	 * Collaborators are injected through the setters below; while one is still null, any method
	 * that calls it throws NullPointerException.
	 */
	private UserResourceService userResourceService;
	private UserFeatureMappingService userFeatureMappingService;
	private UserGroupUserMappingService userGroupUserMappingService;
	private UserGroupFeatureMapppingDAO userGroupFeatureMapppingDAO;

	static {
		
		cache = CacheFactory.getCacheInstance(SpringConfigConstants.CASTRUM_CACHE_BEANID);
		
	}

	public void setUserGroupFeatureMapppingDAO(UserGroupFeatureMapppingDAO userGroupFeatureMapppingDAO) {
		this.userGroupFeatureMapppingDAO = userGroupFeatureMapppingDAO;
	}

	
	public void setUserGroupUserMappingService(
			UserGroupUserMappingService userGroupUserMappingService) {
		this.userGroupUserMappingService = userGroupUserMappingService;
	}


	
	public void setUserFeatureMappingService(
			UserFeatureMappingService userFeatureMappingService) {
		this.userFeatureMappingService = userFeatureMappingService;
	}


	
	public void setUserResourceService(UserResourceService userResourceService) {
		this.userResourceService = userResourceService;
	}


	@Override
	public boolean hasResourceAccess(User user, Resource resource)
			throws ACLException {

		// Each argument is checked together with the id it must carry before the lookup is handed
		// to the resource service.
		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
		CastrumValidationUtility.validateObject(resource, "Resource", CastrumValidationUtility.VALIDATE_RESOURCEID);

		return userResourceService.hasResourceAccess(user, resource);
	}

	@Override
	public boolean grantAccessToResource(User user, Resource resource)
			throws ACLException {

		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
		CastrumValidationUtility.validateObject(resource, "Resource", CastrumValidationUtility.VALIDATE_RESOURCEID);		
		
		// The grant is written first and the user's resource cache entry removed afterwards,
		// whatever res is, so the next resource read for this user reloads instead of serving the
		// old list.
		boolean res =  userResourceService.addUserResource(user, resource);
		//Caching
		cache.remove(CastrumCacheUtility.RESOURCES_FOR_USERID_KEY + user.getId());
		return res;
	}

	@Override
	public boolean revokeAccessToResource(User user, Resource resource)
			throws ACLException {

		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
		CastrumValidationUtility.validateObject(resource, "Resource", CastrumValidationUtility.VALIDATE_RESOURCEID);		
		
		// Same order as a grant: delete, then drop the user's cached resource list so a revoked
		// resource stops showing up.
		boolean res =  userResourceService.deleteUserResource(user, resource);
		//Caching
		cache.remove(CastrumCacheUtility.RESOURCES_FOR_USERID_KEY + user.getId());
		return res;
	}
	

	@Override
	public Permission getFeaturePermission(final User user,
			final Feature feature) throws ACLException {

		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
		CastrumValidationUtility.validateObject(feature, "Feature", CastrumValidationUtility.VALIDATE_FEATUREID);	
		
        // The result comes from the user's own mapped feature, not from the argument, so only the
        // argument's id matters; null comes back when the map is null or the id is not mapped.
        Map<Long, Feature> featureMap = userFeatureMappingService.getAllFeaturesMapForUser(user);

        Permission per = null;
            if ( featureMap!= null){

                Feature f  = featureMap.get(feature.getId());
			    if(f!= null) {
                    per = Permission.valueOf(f.getPermissionId());
                        
                }

            }

		return per;

	}

	@Override
	public Permission getPermission(User user, Feature feature, Resource resource)
			throws ACLException {

		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
		CastrumValidationUtility.validateObject(feature, "Feature", CastrumValidationUtility.VALIDATE_FEATUREID);
		CastrumValidationUtility.validateObject(resource, "Resource", CastrumValidationUtility.VALIDATE_RESOURCEID);

       // A permission is returned only when all three hold: the feature is mapped to the user, the
       // resource id is in the user's list for that resource type, and the feature's
       // resourceTypeIds contain that type.
       Map<Long, Feature> featureMap = userFeatureMappingService.getAllFeaturesMapForUser(user);

       Feature cacheFeature = featureMap!=null ? featureMap.get(feature.getId()) :null;

        Map<ResourceType,List<Resource>> resourceMap = userResourceService.getUserResources(user);

        // Resources are grouped by type, so only the list for the requested type is searched; an
        // id mapped under another type does not count.
        List<Resource> cacheResources  = resourceMap!=null ? resourceMap.get(ResourceType.valueOf(resource.getResourceTypeId())) : null;

        boolean resourceMappedtoUser = false;

        if(cacheResources != null) {
            // The loop has no break, but any single match sets the flag, so duplicates in the list
            // do not change the outcome.
            for(Resource r : cacheResources) {
                if(r.getResourceId().equals(resource.getResourceId())) {
                    resourceMappedtoUser = true;
                }
            }
        }

        Permission per = null;

        if(resourceMappedtoUser && cacheFeature!=null ) {

           // Example: resource type 2, id 10, user's type-2 list holds 10, feature resourceTypeIds
           // [2] gives the feature's permission; with resourceTypeIds [3] or null the result stays
           // null.
           if(cacheFeature.getResourceTypeIds() !=null && cacheFeature.getResourceTypeIds().contains((resource.getResourceTypeId()))) {

               per = Permission.valueOf(cacheFeature.getPermissionId());
           }
        }
		return per;

	}

	@Override
	public boolean hasGroupAccess(User user, UserGroup group)
			throws ACLException {

		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
		CastrumValidationUtility.validateObject(group, "UserGroup", CastrumValidationUtility.VALIDATE_USERGROUPID);

        Map<Long, UserGroup> userGroupsMap = userGroupUserMappingService.getAllUserGroupsMapForUser(user);

        // Membership is decided by group id alone; a null map from the service counts as no
        // access.
        return userGroupsMap!=null ? userGroupsMap.containsKey(group.getId()): false;

	}

	@Override
	public boolean hasFeatureAccess(User user, Feature feature, Permission permission)
			throws ACLException {

		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
        CastrumValidationUtility.validateObject(feature, "Feature", CastrumValidationUtility.VALIDATE_FEATUREID);


        Map<Long, Feature> featureMap = userFeatureMappingService.getAllFeaturesMapForUser(user);

        Feature cacheFeature = featureMap!=null ? featureMap.get(feature.getId()) :null;


        // Asking for READ succeeds whenever the feature is mapped at all; any other permission
        // needs the mapped permissionId to equal permission.getId() exactly. permission must be
        // non-null once the feature is found.
        return  cacheFeature!=null && (permission.equals(Permission.READ) || cacheFeature.getPermissionId().equals(permission.getId()));

	}

	@Override
	public Boolean modifyFeaturePermission(Feature feature, UserGroup group,
			Permission permission, User requestedBy) throws ACLException {
		CastrumValidationUtility.validateObject(feature, "Feature", CastrumValidationUtility.VALIDATE_FEATUREID);
		CastrumValidationUtility.validateObject(group, "UserGroup", CastrumValidationUtility.VALIDATE_USERGROUPID);
		
		// Because a group's permission can affect any member, the features cache entries of all
		// users built on FEATURES_FOR_USERID_KEY are collected and flushed, not just one user's.
		userGroupFeatureMapppingDAO.modifyFeaturePermission(feature, group, permission);
        List<String> featureKeys  = CastrumCacheUtility.getAllUsersKeySet(CastrumCacheUtility.FEATURES_FOR_USERID_KEY);
        CastrumCacheUtility.flushCacheForPassedKeys(featureKeys);
		// Always true; a failed update shows up only as an exception from the DAO or the
		// validation.
		return true;
	}
	//NOTE: requestedBy is not being used here to check current user/servicing system is authorized to access feature of perticular user.
	
	@Override
	public User authorize(final AuthorizationBean authorize) throws ACLException {
		
		final long userId = authorize.getUserId();
		final ResourceType resourceType = authorize.getResourceType();
		final Long resourceId = authorize.getResourceId();
		final long[] featureIds = authorize.getFeatureIds();
		final Permission permission = authorize.getPermission();
		
		// A user id of zero or below is rejected before any lookup with AUTHTOKEN_NULL.
		if(userId <= 0){
			throw new ACLException(
					ErrorCode.AUTHTOKEN_NULL);
		}
		User user = new User(userId);

		// The resource check runs only when a resource type is supplied; with NOT_PROVIDED only
		// the features are checked.
		if (resourceType != ResourceType.NOT_PROVIDED) {
			// If a Resource type to authorize against is provided, make sure that Resource id is not null.
			//Resource id can't be negative value nor 0 value
			if (resourceId == null || resourceId < 1) {
				throw new ACLException(ErrorCode.RESOURCEID_REQUIRED, resourceType);
			}
			// A Resource is built from the id and the type's value so the same validation and
			// lookup as hasResourceAccess apply.
			Resource resource = new Resource();
			resource.setResourceId(resourceId);
			resource.setResourceTypeId(resourceType.getValue());
			final boolean hasAccess = this.hasResourceAccess(user, resource);
			if (resourceType != ResourceType.NOT_PROVIDED && !hasAccess) {
				throw new ACLException(
						ErrorCode.RESOURCE_ACCESS_FORBIDDEN,
						resourceType, resourceId.toString());
			}
		}
		// We are OK with any feature permitted to User, If featureId is passed as NULL
		if(featureIds!=null){			//continue to check rest of features
			// Each long is boxed to Long; a null or empty array skips feature checks entirely.
			// Example: ids {0, 7, 9} skip 0, check 7, and if 7 is refused throw before 9 is looked
			// at.
			for (Long featureId : featureIds) {
				if (0 == featureId) {
					/*
					 * A ZERO value is used as NULL identity, which means
					 * there is no feature permission to check against.
					 */
				} else {
					Feature feature = new Feature();
					feature.setId(featureId);
					 // Every non-zero feature must pass with the same requested permission; one
					 // refusal fails the whole call.
					 final boolean hasFeatureAccess = this.hasFeatureAccess(user, feature, permission);
					if (!hasFeatureAccess) {
						throw new ACLException(ErrorCode.UNAUTHORIZED_FEATURE_ACCESS);
					}
				}
			}
		}
		// Reached only when every requested check passed; the User carries just the id it was
		// built from.
		return user;
	}
	
}
