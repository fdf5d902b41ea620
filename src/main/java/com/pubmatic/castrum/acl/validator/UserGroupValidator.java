/*
 * Checks a UserGroup. A null target becomes a global USERGROUP_NULL error; otherwise the id must
 * be non-null and at least 1.
 */
package com.pubmatic.castrum.acl.validator;

import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.UserGroup;

import org.springframework.validation.Errors;
import org.springframework.validation.SmartValidator;

public class UserGroupValidator implements SmartValidator {

	@Override
	public boolean supports(Class<?> clazz) {
		return clazz.equals(UserGroup.class);
	}
	
	@Override
	public void validate(Object target, Errors errors) {
		if (target == null) {
			errors.reject(ErrorCode.USERGROUP_NULL.getCode());
			return;
		}
		UserGroup group = (UserGroup)target;
		// The short-circuit order keeps a null id from being unboxed; 0 and negative ids fail.
		if (group.getId() == null || group.getId() < 1) {
			errors.rejectValue("id", ErrorCode.USERGROUPID_REQUIRED.getCode());
		}
	}
	
	@Override
	public void validate(Object target, Errors errors, Object... validationHints) {
		
	}
}
