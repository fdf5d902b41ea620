/*
 * Tests per-user resource grants: reading them as a flat list or grouped by resource type, the
 * access check including the ALL_RESOURCE wildcard, reverse lookups of users by resource,
 * deletions at several scopes, and argument validation. Before each test the user_resource table
 * is cleared and a fresh user gets three grants, SITE 5, SITE 6 and PUBLISER 100. Every test
 * therefore starts from that known set of three grants.
 */
package com.pubmatic.castrum.acl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pubmatic.castrum.acl.CastrumTestSupport;
import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.Resource;
import com.pubmatic.castrum.acl.bean.ResourceType;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class UserResourceServiceTest extends CastrumTestSupport {

	private UserResourceService resources;
	private User user;

	@Before
	public void setUp() throws ACLException {
		resources = bean("userResourceService");
		// Clearing the table removes grants left by earlier tests, which the reverse lookups and
		// counts would otherwise include.
		jdbc.update("DELETE FROM user_resource");
		user = new User(seedUser("res" + System.nanoTime() + "@example.com", "pw"));
		resources.addUserResource(user, resource(ResourceType.SITE, 5L));
		resources.addUserResource(user, resource(ResourceType.SITE, 6L));
		resources.addUserResource(user, resource(ResourceType.PUBLISER, 100L));
	}

	/**
	 * Builds a resource from an id and a type. readsGrantsAndChecksAccess compares one built here
	 * with one the service returns, so the two must be equal under Resource's own equals.
	 */
	static Resource resource(ResourceType type, long id) {
		Resource resource = new Resource(id);
		resource.setResourceTypeId(type.getValue());
		return resource;
	}

	/**
	 * Returns 0 when the type has no key, since the grouped map leaves out types with no grants,
	 * as its emptiness after the deletions shows.
	 */
	private int count(ResourceType type) throws ACLException {
		List<Resource> list = resources.getUserResources(user).get(type);
		return list == null ? 0 : list.size();
	}

	@Test
	public void readsGrantsAndChecksAccess() throws ACLException {
		// A null type id returns all three grants, while SITE returns its two.
		assertEquals(3, resources.getUserResourceList(user, null).size());
		assertEquals(2, resources.getUserResourceList(user, ResourceType.SITE.getValue()).size());
		Map<ResourceType, List<Resource>> byType = resources.getUserResources(user);
		assertEquals(Arrays.asList(resource(ResourceType.PUBLISER, 100L)), byType.get(ResourceType.PUBLISER));
		assertEquals(2, resources.getUserResourcesByType(user, ResourceType.SITE).size());

		assertTrue(resources.hasResourceAccess(user, resource(ResourceType.SITE, 5L)));
		// Without a grant for SITE 7 access is denied; once the ALL_RESOURCE grant for SITE is
		// added, any SITE id, 7 included, is allowed.
		assertFalse(resources.hasResourceAccess(user, resource(ResourceType.SITE, 7L)));
		resources.addUserResource(user, resource(ResourceType.SITE, UserResourceService.ALL_RESOURCE));
		assertTrue(resources.hasResourceAccess(user, resource(ResourceType.SITE, 7L)));
	}

	@Test
	public void findsUsersOfResource() throws ACLException {
		// Membership of group 50 lets the group-filtered lookups below find the user, while group
		// 51 has no members.
		jdbc.update("INSERT INTO user_group_user (user_id, group_id) VALUES (?, 50)", user.getId());
		Resource site = resource(ResourceType.SITE, 5L);
		assertEquals(user.getId(), resources.getUsersMappedWithResource(site).get(0).getId());
		assertEquals(user.getId(), resources.getUsersForResource(5L, ResourceType.SITE.getValue(), 50).get(0).getId());
		assertTrue(resources.getUsersForResource(5L, ResourceType.SITE.getValue(), 51).isEmpty());
		// The text argument narrows the result: this user matches "res" but not "other", and null
		// skips the filter.
		assertEquals(1, resources.getUsersForResourceAndGroupList(site, Arrays.asList(49, 50), "res").size());
		assertTrue(resources.getUsersForResourceAndGroupList(site, Arrays.asList(49, 50), "other").isEmpty());
		assertEquals(1, resources.getUsersForResourceAndGroupList(site, Arrays.asList(50), null).size());
		// The PUBLISER 100 grant makes this user the one returned for publisher 100.
		assertEquals(user.getId(), resources.getPublisherMasterUser(100L).get(0).getId());
	}

	@Test
	public void deletesGrants() throws ACLException {
		// The deletions narrow in scope: one grant of one user, then every user's grant on SITE 5,
		// then one whole type for one user.
		resources.deleteUserResource(user, resource(ResourceType.SITE, 6L));
		assertEquals(1, count(ResourceType.SITE));
		resources.deleteAllUsersFromResource(resource(ResourceType.SITE, 5L));
		assertEquals(0, count(ResourceType.SITE));
		resources.deleteUserResourcesForResourceType(user.getId(), ResourceType.PUBLISER);
		assertTrue(resources.getUserResources(user).isEmpty());

		resources.addUserResource(user, resource(ResourceType.SITE, 5L));
		resources.deleteAllResourcesFromUser(user);
		assertTrue(resources.getUserResources(user).isEmpty());

		// A second user shows that the multi-user delete clears the grants of each listed user.
		User other = new User(seedUser("other" + System.nanoTime() + "@example.com", "pw"));
		resources.addUserResource(user, resource(ResourceType.SITE, 5L));
		resources.addUserResource(other, resource(ResourceType.SITE, 5L));
		resources.deleteAllResourcesFromUsers(Arrays.asList(user, other));
		assertTrue(resources.getUserResources(user).isEmpty());
		assertTrue(resources.getUserResources(other).isEmpty());
	}

	@Test
	public void rejectsInvalidArguments() throws ACLException {
		try {
			// Resource type id 0 is reported under INVALID_RESOURCE_TYPE_ID in the error map.
			resources.getUserResourceList(user, 0);
			fail();
		} catch (ACLException e) {
			assertTrue(e.getErrorMap().containsKey(ErrorCode.INVALID_RESOURCE_TYPE_ID.getCode()));
		}
		try {
			// A resource id of 0 is rejected, and the check is made on the message text.
			resources.getUsersMappedWithResource(resource(ResourceType.SITE, 0L));
			fail();
		} catch (ACLException e) {
			assertEquals("Resource id is required and must be greater than 0.", e.getMessage());
		}
		// A null user list is rejected with NULL_OBJECT.
		assertFailsWith(ErrorCode.NULL_OBJECT, () -> resources.deleteAllResourcesFromUsers(null));
	}
}
