/*
 * Checks AuthenticationService on a user inserted by SQL before each test. It covers login by
 * email and password, rejection of a wrong password or a blank user name, and login by an access
 * token from getAuthToken, which must return the same token on a second call.
 */
package com.pubmatic.castrum.acl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.pubmatic.castrum.acl.CastrumTestSupport;
import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.OAuthToken;
import com.pubmatic.castrum.acl.bean.UsernamePasswordToken;
import com.pubmatic.castrum.acl.exception.ACLException;

import org.junit.Before;
import org.junit.Test;

public class AuthenticationServiceTest extends CastrumTestSupport {

	private AuthenticationService authenticationService;
	private long userId;

	@Before
	public void setUp() {
		authenticationService = bean("authenticationService");
		// The nanoTime suffix gives each test its own email, because the tables are emptied once
		// per class, not once per test.
		userId = seedUser("auth" + System.nanoTime() + "@example.com", "secret");
	}

	private UsernamePasswordToken token(String userName, String password) {
		UsernamePasswordToken token = new UsernamePasswordToken();
		token.setUserName(userName);
		token.setPassword(password);
		return token;
	}

	/**
	 * Reads the email back from the table, so the token carries exactly the stored value.
	 */
	private String email() {
		return jdbc.queryForObject("SELECT email FROM users WHERE id = ?", String.class, userId);
	}

	@Test
	public void authenticatesByEmailAndPassword() throws ACLException {
		assertEquals(Long.valueOf(userId), authenticationService.authenticate(token(email(), "secret")).getId());
		assertFailsWith(ErrorCode.INCORRECT_CREDENTIAL, () -> authenticationService.authenticate(token(email(), "wrong")));
		try {
			// A name of only whitespace counts as missing and fails with the validator's text.
			authenticationService.authenticate(token(" ", "secret"));
			fail();
		} catch (ACLException e) {
			assertEquals("User name is required.", e.getMessage());
		}
	}

	@Test
	public void authenticatesByAccessToken() throws ACLException {
		String accessToken = authenticationService.getAuthToken(userId);
		assertNotNull(accessToken);
		assertEquals(accessToken, authenticationService.getAuthToken(userId));
		OAuthToken token = new OAuthToken();
		token.setAccessToken(accessToken);
		// The same string serves as both the access token and the secret here.
		token.setTokenSecret(accessToken);
		assertEquals(Long.valueOf(userId), authenticationService.authenticate(token).getId());
	}
}
