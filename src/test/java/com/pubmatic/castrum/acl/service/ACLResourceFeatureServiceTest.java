/*
 * Runs the ACL resource feature service against the seeded database. The class seeds a feature
 * group, a user, a feature in that group and the user's SITE resource 5. The tests then check
 * create, read, lookup by feature name, duplicate rejection and delete, plus the errors for a
 * resource the user does not hold and for invalid ids. Failures are read from the ACLException
 * error map, which is keyed by error code.
 */
package com.pubmatic.castrum.acl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pubmatic.castrum.acl.CastrumTestSupport;
import com.pubmatic.castrum.acl.bean.ACLResourceFeature;
import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.Feature;
import com.pubmatic.castrum.acl.bean.ResourceType;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class ACLResourceFeatureServiceTest extends CastrumTestSupport {

	private static ACLResourceFeatureService service;
	private static User user;
	private static Feature feature;

	@BeforeClass
	public static void seed() throws ACLException {
		// Fixed id 10 so the feature below can be created in this group.
		jdbc.update("INSERT INTO feature_group (id, name) VALUES (10, 'Reports')");
		service = bean("aclResourceFeatureService");
		user = new User(seedUser("acl@example.com", "pw"));
		feature = ((FeatureService) bean("featureService")).createNewFeature("Revenue", null, 10L, user);
		((UserResourceService) bean("userResourceService")).addUserResource(user, UserResourceServiceTest.resource(ResourceType.SITE, 5L));
	}

	private static ACLResourceFeature mapping(Long featureId, Long resourceId, Integer resourceTypeId) {
		ACLResourceFeature mapping = new ACLResourceFeature();
		mapping.setFeatureId(featureId);
		mapping.setResourceId(resourceId);
		mapping.setResourceTypeId(resourceTypeId);
		return mapping;
	}

	/**
	 * Runs the call expecting it to fail and returns the exception's error map. The return null
	 * only satisfies the compiler, since fail throws.
	 */
	private static Map<String, String> errorsOf(Call call) {
		try {
			call.run();
			fail();
			return null;
		} catch (ACLException e) {
			return e.getErrorMap();
		}
	}

	@Test
	public void createsReadsListsAndDeletesMapping() throws ACLException {
		// Resource 5 is the one the user was given in seed, so creating the mapping is allowed.
		service.createACLResourceFeature(user, mapping(feature.getId(), 5L, 2));
		assertEquals(feature.getId(), service.getACLResourceFeature(user, 5L, 2).get(0).getFeatureId());
		assertEquals(Long.valueOf(5L), service.getAllResourcesWithFeature(user, 5L, 2, "Revenue").get(0).getResourceId());
		// Creating the same feature, resource and type again is reported under the
		// DUPLICATE_RECORD key.
		assertTrue(errorsOf(() -> service.createACLResourceFeature(user, mapping(feature.getId(), 5L, 2)))
				.containsKey(ErrorCode.DUPLICATE_RECORD.getCode()));
		// Delete returns true when a row was removed and false when nothing matched, as the second
		// call shows.
		assertTrue(service.deleteACLResourceFeature(user, feature.getId(), 5L, 2));
		assertFalse(service.deleteACLResourceFeature(user, feature.getId(), 5L, 2));
	}

	@Test
	public void rejectsUserWithoutGrantAndInvalidIds() {
		Map<String, String> errors = errorsOf(() -> service.createACLResourceFeature(user, mapping(feature.getId(), 6L, 2)));
		// Resource 6 was never given to the user. The expected text has no type name between the
		// word resource and the id.
		assertEquals("Access to resource  6 is forbidden.", errors.get(ErrorCode.RESOURCE_ACCESS_FORBIDDEN.getCode()));
		// Three invalid fields give three entries in one exception, so validation collects every
		// error instead of stopping at the first.
		assertEquals(3, errorsOf(() -> service.createACLResourceFeature(user, mapping(null, 0L, -1))).size());
	}
}
