/*
 * Checks a FeatureGroup through Spring's validation API. A null target becomes a global
 * FEATUREGROUP_NULL error; otherwise a missing id, or an id below 1, is rejected on the "id"
 * field.
 */
package com.pubmatic.castrum.acl.validator;

import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.FeatureGroup;

import org.springframework.validation.Errors;
import org.springframework.validation.SmartValidator;

/**
 * Responsible for validating FeatureGroup details.
 */
public class FeatureGroupValidator implements SmartValidator {

	@Override
	public boolean supports(Class<?> clazz) {
		// Uses exact class equality, so a subclass of FeatureGroup is reported as unsupported.
		return clazz.equals(FeatureGroup.class);
	}
	
	@Override
	public void validate(Object target, Errors errors) {		
		if (target == null) {
			errors.reject(ErrorCode.FEATUREGROUP_NULL.getCode());
			return;
		}
		FeatureGroup fg = (FeatureGroup)target;
		// The null test comes first so the comparison never unboxes a null id; 0 and -3 both fail.
		if (fg.getId() == null || fg.getId() < 1) {
			errors.rejectValue("id", ErrorCode.FEATUREGROUPID_REQUIRED.getCode());
		}
	}
	
	@Override
	public void validate(Object target, Errors errors, Object... validationHints) {
		
	}
}
