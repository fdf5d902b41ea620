/*
 * Covers per-user API settings, the IP whitelist lookup and request counting, using settings rows
 * inserted directly for each fresh user. The first test shows that settings and the IP-to-user map
 * are served from a cache after the first read, so later database changes stay invisible. The
 * second shows that the request limit is enforced only when its flag is on, and that it falls back
 * to USER_MAX_REQUEST_COUNT when the stored limit is null.
 */
package com.pubmatic.castrum.acl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pubmatic.castrum.acl.CastrumTestSupport;
import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.service.impl.UserAPIServiceImpl;

import org.junit.BeforeClass;
import org.junit.Test;

public class UserAPIServiceTest extends CastrumTestSupport {

	private static UserAPIService service;

	@BeforeClass
	public static void setUp() {
		service = bean("userAPIService");
	}

	/**
	 * Creates a user with a settings row in which IP checking is on and the limit flag and limit
	 * come from the arguments; a null limit is stored as SQL NULL.
	 */
	private static User apiUser(boolean maxRequestEnabled, Long maxRequest) {
		User user = new User(seedUser("api" + System.nanoTime() + "@example.com", "pw"));
		jdbc.update("INSERT INTO user_api_settings (user_id, ip_address_check_enabled, max_request_enabled, max_request) VALUES (?, TRUE, ?, ?)",
				user.getId(), maxRequestEnabled, maxRequest);
		return user;
	}

	@Test
	public void settingsAndWhitelistComeFromDatabaseThenCache() {
		User user = apiUser(true, 2L);
		jdbc.update("INSERT INTO user_whitelisted_ip (ip_address, user_id) VALUES ('listed-address', ?)", user.getId());
		assertEquals(Long.valueOf(2L), service.getUserAPISetting(user).getMaxRequest());
		assertTrue(service.getUserAPISetting(user).getIsIpAddressCheckEnable());
		assertEquals(user.getId(), service.getUserIdForIpAddress("listed-address"));
		assertNull(service.getUserIdForIpAddress("other-address"));

		// Both changes come after the first reads, so the asserts below see the cached values: the
		// limit stays 2 and the new address maps to no user.
		jdbc.update("UPDATE user_api_settings SET max_request = 9 WHERE user_id = ?", user.getId());
		jdbc.update("INSERT INTO user_whitelisted_ip (ip_address, user_id) VALUES ('later-address', ?)", user.getId());
		assertEquals(Long.valueOf(2L), service.getUserAPISetting(user).getMaxRequest());
		assertNull(service.getIpAddressUserMap().get("later-address"));
	}

	@Test
	public void countsRequestsUpToTheLimit() throws ACLException {
		final User limited = apiUser(true, 2L);
		// With a limit of 2, the first two calls return true and the third fails with
		// USERMAXREQUESTLIMIT.
		assertTrue(service.incrementUserRequestCount(limited));
		assertTrue(service.incrementUserRequestCount(limited));
		assertFailsWith(ErrorCode.USERMAXREQUESTLIMIT, () -> service.incrementUserRequestCount(limited));

		// With the limit flag off, the stored limit of 1 is ignored and three calls all pass.
		User unlimited = apiUser(false, 1L);
		for (int i = 0; i < 3; i++) {
			assertTrue(service.incrementUserRequestCount(unlimited));
		}

		// With the flag on and no stored limit, exactly USER_MAX_REQUEST_COUNT calls are allowed
		// before the next one fails.
		final User byDefault = apiUser(true, null);
		for (long i = 0; i < UserAPIServiceImpl.USER_MAX_REQUEST_COUNT; i++) {
			service.incrementUserRequestCount(byDefault);
		}
		assertFailsWith(ErrorCode.USERMAXREQUESTLIMIT, () -> service.incrementUserRequestCount(byDefault));
	}
}
