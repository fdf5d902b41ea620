/*
 * Creates, lists and deletes links between features and resources, and lists the resources that
 * carry a named feature. A resource is identified by a resource id together with a resource type
 * id. Every public method follows the same order. It first collects validation errors into a map
 * from error code to message and throws them together as an ACLException. It then checks the
 * user's access through the user resource service, and only after that calls the DAO. A user has
 * access when one of their resources of the same type has the requested id, or has id 0.
 */
package com.pubmatic.castrum.acl.service.impl;

import com.pubmatic.castrum.acl.bean.ACLResourceFeature;
import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.Resource;
import com.pubmatic.castrum.acl.bean.ResourceType;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.dao.ACLResourceFeatureDAO;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.service.ACLResourceFeatureService;
import com.pubmatic.castrum.acl.service.UserResourceService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;

@Service
public class ACLResourceFeatureServiceImpl implements ACLResourceFeatureService {

    @Autowired
    private ACLResourceFeatureDAO aclResourceFeatureDAO;

    @Autowired
    private UserResourceService resourceService;

    @javax.annotation.Resource
    private MessageSource castrumMessageSource;

    @Override
    public ACLResourceFeature createACLResourceFeature(User user, ACLResourceFeature aclResourceFeature)
            throws ACLException {
        // Errors are keyed by code, so a second error with the same code would replace the first
        // message. All field checks run before the throw, so the caller sees every invalid field
        // at once.
        Map<String, String> errorMap = new HashMap<>();
        // The Resource built here is only the key for the access check; the DAO receives the
        // feature object itself.
        Resource resource = new Resource();
        resource.setResourceId(aclResourceFeature.getResourceId());
        resource.setResourceTypeId(aclResourceFeature.getResourceTypeId());
        validateACLResourceFeature(aclResourceFeature, errorMap);
        if (errorMap.size() > 0) {
            throw new ACLException(errorMap);
        }
        // Validation runs before authorization, so a null or non-positive type id fails as a
        // validation error before ResourceType.valueOf is ever called with it.
        if (!authorizeUser(user, resource)) {
            errorMap.put(ErrorCode.RESOURCE_ACCESS_FORBIDDEN.getCode(), castrumMessageSource.getMessage(
                    ErrorCode.RESOURCE_ACCESS_FORBIDDEN.getCode(), new Object[] { "", aclResourceFeature.getResourceId() }, null));
            throw new ACLException(errorMap);
        }
        try {
            // A DuplicateKeyException from the insert is turned into a DUPLICATE_RECORD error
            // instead of propagating to the caller.
            aclResourceFeatureDAO.createACLResourceFeature(aclResourceFeature);
        } catch (DuplicateKeyException e) {
            errorMap.put(ErrorCode.DUPLICATE_RECORD.getCode(), castrumMessageSource.getMessage(
                    ErrorCode.DUPLICATE_RECORD.getCode(), null, null));
            throw new ACLException(errorMap);
        }
        // Returns the same instance that was handed to the DAO.
        return aclResourceFeature;
    }

    @Override
    public List<ACLResourceFeature> getACLResourceFeature(User user, Long resourceId, Integer resourceTypeId)
            throws ACLException {
        Map<String, String> errorMap = new HashMap<>();
        Resource resource = new Resource();
        resource.setResourceId(resourceId);
        resource.setResourceTypeId(resourceTypeId);
        // Both ids must be non-null and at least 1; both checks run even when the first one fails.
        validateResourceId(resourceId, errorMap);
        validateResourceTypeId(resourceTypeId, errorMap);
        if (errorMap.size() > 0) {
            throw new ACLException(errorMap);
        }
        if (!authorizeUser(user, resource)) {
            errorMap.put(ErrorCode.RESOURCE_ACCESS_FORBIDDEN.getCode(), castrumMessageSource.getMessage(
                    ErrorCode.RESOURCE_ACCESS_FORBIDDEN.getCode(), new Object[] { "", resourceId }, null));
            throw new ACLException(errorMap);
        }
        return aclResourceFeatureDAO.getACLResourceFeature(resourceId, resourceTypeId);
    }

    @Override
    public Boolean deleteACLResourceFeature(User user, Long featureId, Long resourceId, Integer resourceTypeId)
            throws ACLException {
        Map<String, String> errorMap = new HashMap<>();
        Resource resource = new Resource();
        resource.setResourceId(resourceId);
        resource.setResourceTypeId(resourceTypeId);
        validateFeatureId(featureId, errorMap);
        validateResourceId(resourceId, errorMap);
        validateResourceTypeId(resourceTypeId, errorMap);
        if (errorMap.size() > 0) {
            throw new ACLException(errorMap);
        }
        if (!authorizeUser(user, resource)) {
            errorMap.put(ErrorCode.RESOURCE_ACCESS_FORBIDDEN.getCode(), castrumMessageSource.getMessage(
                    ErrorCode.RESOURCE_ACCESS_FORBIDDEN.getCode(), new Object[] { "", resourceId }, null));
            throw new ACLException(errorMap);
        }
        // Only exactly one deleted row counts as success. Zero rows, for example when no link
        // matches all three ids, returns false instead of throwing.
        Integer rowsAffected = aclResourceFeatureDAO.deleteACLResourceFeature(featureId, resourceId, resourceTypeId);
        if (rowsAffected == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads the user's resources of the requested type and stops at the first entry whose id is 0
     * or equals the requested id. An empty list yields false. For example, if the user holds ids
     * [5, 9], a request for 9 passes and one for 7 fails; if the user holds [0], any id passes.
     */
    private boolean authorizeUser(User user, Resource resource) throws ACLException {
        boolean isAccessable = false;
        List<Resource> resourceList = resourceService.getUserResourcesByType(user,
                ResourceType.valueOf(resource.getResourceTypeId()));
        for (Resource tmp : resourceList) {
            // a resource id of 0 grants access to every resource of the type
            if (tmp.getResourceId() == 0L || tmp.getResourceId().equals(resource.getResourceId())) {
                isAccessable = true;
                break;
            }
        }
        return isAccessable;
    }

    private void validateResourceId(Long resourceId, Map<String, String> errorMap) {
        // Null is tested first, so the unboxing comparison never runs on null. An id of 0 or any
        // negative id is rejected with INVALID_RESOURCE_ID.
        if (resourceId == null || resourceId < 1) {
            errorMap.put(ErrorCode.INVALID_RESOURCE_ID.getCode(), castrumMessageSource.getMessage(
                    ErrorCode.INVALID_RESOURCE_ID.getCode(), null, null));
        }
    }

    private void validateResourceTypeId(Integer resourceTypeId, Map<String, String> errorMap) {
        if (resourceTypeId == null || resourceTypeId < 1) {
            errorMap.put(ErrorCode.INVALID_RESOURCE_TYPE_ID.getCode(), castrumMessageSource.
                    getMessage(ErrorCode.INVALID_RESOURCE_TYPE_ID.getCode(), null, null));
        }
    }

    private void validateFeatureId(Long featureId, Map<String, String> errorMap) {
        if (featureId == null || featureId < 1) {
            errorMap.put(ErrorCode.INVALID_FEATURE_ID.getCode(), castrumMessageSource.getMessage(
                    ErrorCode.INVALID_FEATURE_ID.getCode(), null, null));
        }

    }

    /**
     * Runs the feature, resource and type checks in that order, each adding its own code. A
     * feature with featureId 0 and a null resourceTypeId therefore yields two entries.
     */
    private void validateACLResourceFeature(ACLResourceFeature aclResourceFeature, Map<String, String> errorMap) {
        validateFeatureId(aclResourceFeature.getFeatureId(), errorMap);
        validateResourceId(aclResourceFeature.getResourceId(), errorMap);
        validateResourceTypeId(aclResourceFeature.getResourceTypeId(), errorMap);
    }

    @Override
    public List<ACLResourceFeature> getAllResourcesWithFeature(User user, Long resourceId, Integer resourceTypeId, String featureName)
            throws ACLException {
        Map<String, String> errorMap = new HashMap<String, String>();
        Resource resource = new Resource();
        // The type id is only copied and validated when it is supplied. The resource id is copied
        // with it, but is not range-checked.
        if (resourceTypeId != null) {
            resource.setResourceId(resourceId);
            resource.setResourceTypeId(resourceTypeId);
            this.validateResourceTypeId(resourceTypeId, errorMap);
        }
        if (errorMap.size() > 0) {
            throw new ACLException(errorMap);
        }
        // Access is checked against the supplied resource id, but the message argument here is the
        // type id rather than the resource id.
        if (!authorizeUser(user, resource)) {
            errorMap.put(ErrorCode.RESOURCE_ACCESS_FORBIDDEN.getCode(), castrumMessageSource.getMessage(
                    ErrorCode.RESOURCE_ACCESS_FORBIDDEN.getCode(), new Object[] { "", resourceTypeId }, null));
            throw new ACLException(errorMap);
        }
        // The query filters only by type id and feature name. The resource id influences only the
        // authorization above, not which rows are returned.
        return aclResourceFeatureDAO.getAllResourcesWithFeature(resourceTypeId, featureName);
    }

}
