/*
 * Checks a Feature. A null target is rejected as a whole with FEATURE_NULL; otherwise an id that
 * is missing or below 1 is rejected on the "id" field.
 */
package com.pubmatic.castrum.acl.validator;

import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.Feature;

import org.springframework.validation.Errors;
import org.springframework.validation.SmartValidator;

/**
 * Responsible for validating feature details.
 */
public class FeatureValidator implements SmartValidator {

	@Override
	public boolean supports(Class<?> clazz) {
		// Only Feature itself matches; a subclass returns false.
		return clazz.equals(Feature.class);
	}
	
	@Override
	public void validate(Object target, Errors errors) {
		if (target == null) {
			errors.reject(ErrorCode.FEATURE_NULL.getCode());
			return;
		}
		Feature feature = (Feature) target;
		// The null check short-circuits before the unboxing comparison, and 1 is the smallest id
		// accepted.
		if (feature.getId() == null || feature.getId() < 1) {
			errors.rejectValue("id", ErrorCode.FEATUREID_REQUIRED.getCode());
		}
	}
	
	@Override
	public void validate(Object target, Errors errors, Object... validationHints) {
		
	}
}
