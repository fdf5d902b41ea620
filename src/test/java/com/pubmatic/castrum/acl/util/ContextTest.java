/*
 * Checks parts of the shared context: the key utility, the cache wrapper with a JDBC loader, the
 * aspect that wraps unexpected failures, and the static bean factory. The cache test shows that a
 * loader's query result is stored on the first get for a key. Later gets with that key return the
 * stored result even after the table changes.
 */
package com.pubmatic.castrum.acl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pubmatic.castrum.acl.CastrumTestSupport;
import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.cache.Cache;
import com.pubmatic.castrum.acl.cache.CacheFactory;
import com.pubmatic.castrum.acl.cache.SimpleJdbcDataAccessResourceImpl;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.service.AuthorizationService;
import com.pubmatic.castrum.acl.service.UserResourceService;
import com.pubmatic.castrum.services.AuthService;

import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class ContextTest extends CastrumTestSupport {

	@Test
	public void keyUtilityReadsKeyRow() {
		// getSampleTwo must return the KEY constant provided by the test support.
		assertEquals(KEY, ((KeyUtility) bean("keyUtility")).getSampleTwo());
	}

	@Test
	public void cacheLoaderQueriesOnceThenServesFromCache() throws Exception {
		seedUser("loader@example.com", "pw");
		// Maps each row to its first column, so the loader yields a list of email strings in id
		// order.
		ParameterizedRowMapper<String> mapper = (rs, row) -> rs.getString(1);
		SimpleJdbcDataAccessResourceImpl loader = new SimpleJdbcDataAccessResourceImpl(context.getBean(DataSource.class),
				"SELECT email FROM users ORDER BY id", mapper);
		Cache cache = CacheFactory.getCacheInstance("castrumcachewrapper");
		// The first get runs the loader's query and returns the one seeded email.
		assertEquals(Arrays.asList("loader@example.com"), cache.get("all_emails", loader));
		seedUser("later@example.com", "pw");
		// After a second user is inserted, the list under the same key still has one element, so
		// the query was not run again.
		assertEquals(1, ((List<?>) cache.get("all_emails", loader)).size());
	}

	@Test
	public void aspectTurnsUnexpectedFailureIntoFatalError() {
		try {
			((UserResourceService) bean("userResourceService")).getUserResourceList(null, 2);
			fail();
		} catch (ACLException e) {
			assertEquals(ErrorCode.FATAL_ERROR.getCode(), e.getErrorcode());
		}
	}

	@Test
	public void beansFactoryGivesServices() {
		assertTrue(CastrumBeansFactory.getBean(CastrumBeanNames.AUTHORIZATION_SERVICE.getBeanName()) instanceof AuthorizationService);
		assertTrue(CastrumBeansFactory.getBean(CastrumBeanNames.USER_RESOURCE_SERVICE.getBeanName()) instanceof UserResourceService);
		// The authentication bean name resolves to an object of type AuthService.
		assertTrue(CastrumBeansFactory.getBean(CastrumBeanNames.AUTHENTICATION_SERVICE.getBeanName()) instanceof AuthService);
	}
}
