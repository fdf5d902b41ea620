/*
 * Checks that a User carries an id of 1 or more. A failure records USERID_REQUIRED on "id", or
 * USER_NULL globally when no user is given.
 */
package com.pubmatic.castrum.acl.validator;

import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.User;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class UserIdValidator implements Validator {

	@Override
	public boolean supports(Class<?> clazz) {
		return clazz.equals(User.class);
	}
	
	@Override
	public void validate(Object target, Errors errors) {
		if (target == null) {
			errors.reject(ErrorCode.USER_NULL.getCode());
			return;
		}
		User user = (User)target;
		// A null id is caught before the numeric comparison.
		if (user.getId() == null || user.getId() < 1) {
			errors.rejectValue("id", ErrorCode.USERID_REQUIRED.getCode());
		}
	}

}
