/*
 * Checks authentication tokens. A UsernamePasswordToken needs a non-blank userName and password,
 * and any other target needs a non-blank accessToken and tokenSecret. Each blank field adds its
 * own error, so both fields can fail together.
 */
package com.pubmatic.castrum.acl.validator;

import com.pubmatic.castrum.acl.bean.AuthenticationToken;
import com.pubmatic.castrum.acl.bean.UsernamePasswordToken;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class UsernamePasswordTokenValidator implements Validator{

	@Override
	public boolean supports(Class<?> clazz) {
		// Returns true only when the class's direct superclass is AuthenticationToken, so a deeper
		// subclass is not matched.
		return (clazz.getSuperclass().equals(AuthenticationToken.class));
	}

	@Override
	public void validate(Object target, Errors errors) {
		if (target == null) {
			// Uses a literal code here, while the other validators use ErrorCode constants.
			errors.reject("authtoken.null");
			return;
		}
		
		if( target instanceof UsernamePasswordToken)
		{
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "userName", "userName.required");
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "password", "password.required");
		}
		else
		{
			// Reached for any non-null target that is not a UsernamePasswordToken; the values are
			// read by property name through errors.
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "accessToken", "OAuthToken.accessToken.required");
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "tokenSecret", "OAuthToken.tokenSecret.required");
		}
		
	}

}
