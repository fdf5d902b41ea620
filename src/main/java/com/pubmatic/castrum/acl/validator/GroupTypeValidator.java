/*
 * Checks a GroupType. A null target gets the global GROUPTYPE_NULL code; otherwise the id must be
 * present and at least 1, or GROUPTYPEID_REQUIRED is recorded on "id".
 */
package com.pubmatic.castrum.acl.validator;

import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.GroupType;

import org.springframework.validation.Errors;
import org.springframework.validation.SmartValidator;

/**
 * Responsible for validating GroupType details.
 */
public class GroupTypeValidator implements SmartValidator {

	@Override
	public boolean supports(Class<?> clazz) {
		// Exact match, so subclasses of GroupType are not supported.
		return clazz.equals(GroupType.class);
	}
	
	@Override
	public void validate(Object target, Errors errors) {		
		if (target == null) {
			errors.reject(ErrorCode.GROUPTYPE_NULL.getCode());
			return;
		}
		GroupType gt = (GroupType)target;
		// For example, an id of 0 fails and an id of 1 passes; a null id is caught before
		// unboxing.
		if (gt.getId() == null || gt.getId() < 1) {
			errors.rejectValue("id", ErrorCode.GROUPTYPEID_REQUIRED.getCode());
		}
	}
	
	@Override
	public void validate(Object target, Errors errors, Object... validationHints) {
		
	}
}
