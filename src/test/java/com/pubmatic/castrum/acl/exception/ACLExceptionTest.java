/*
 * Pins how ACLException builds its message and code in three cases: from an ErrorCode alone, from
 * an ErrorCode with placeholder values, and from validator errors, where no code is set.
 */
package com.pubmatic.castrum.acl.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.ResourceType;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.util.CastrumValidationUtility;

import org.junit.Test;

public class ACLExceptionTest {

	@Test
	public void carriesMessageOfErrorCode() {
		ACLException e = new ACLException(ErrorCode.INCORRECT_CREDENTIAL);
		assertEquals("Incorrect user name or password.", e.getMessage());
		assertEquals("CC02_0004", e.getErrorcode());
	}

	@Test
	public void fillsPlaceholders() {
		// The resource type and the id fill the message placeholders in order, which gives the
		// SITE 7 text.
		ACLException e = new ACLException(ErrorCode.RESOURCE_ACCESS_FORBIDDEN, ResourceType.SITE, "7");
		assertEquals("Access to resource SITE 7 is forbidden.", e.getMessage());
		assertEquals(ErrorCode.RESOURCE_ACCESS_FORBIDDEN.getCode(), e.getErrorcode());
	}

	@Test
	public void carriesMessagesOfValidatorErrors() {
		try {
			// A new User has a null id, so validation fails. The exception carries the validator's
			// message and a null error code.
			CastrumValidationUtility.validateObject(new User(), "User", 1);
			fail();
		} catch (ACLException e) {
			assertEquals("User id is required.", e.getMessage());
			assertNull(e.getErrorcode());
		}
	}
}
