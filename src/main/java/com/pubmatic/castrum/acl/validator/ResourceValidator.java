/*
 * Checks a Resource, which needs two positive identifiers. resourceId and resourceTypeId are
 * tested independently, so one pass can record both errors. A null target yields only the global
 * REASOURCE_NULL error.
 */
package com.pubmatic.castrum.acl.validator;

import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.Resource;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * Responsible for validating Resource details.
 */
public class ResourceValidator implements Validator {

	@Override
	public boolean supports(Class<?> clazz) {
		return clazz.equals(Resource.class);
	}
	
	@Override
	public void validate(Object target, Errors errors) {
		if (target == null) {
			errors.reject(ErrorCode.REASOURCE_NULL.getCode());
			return;
		}
		Resource resource = (Resource)target;		
		if (resource.getResourceId() == null || resource.getResourceId() < 1) {
			// This rejection also passes "Resource" as a message argument, plus a default text
			// that is used when no message is found for the code.
			errors.rejectValue("resourceId", ErrorCode.RESOURCEID_REQUIRED.getCode(), new Object[]{"Resource"}, "Resource id for provided resource should be greater than 0");
		}
		// This is not an else branch: a resource with id 0 and a null type id gets two field
		// errors.
		if (resource.getResourceTypeId() == null || resource.getResourceTypeId() < 1) {
			errors.rejectValue("resourceTypeId", ErrorCode.RESOURCETYPEID_REQUIRED.getCode());
		}
	}
}
