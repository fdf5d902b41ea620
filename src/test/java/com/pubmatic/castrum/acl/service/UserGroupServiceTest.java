/*
 * Tests creating, finding and deleting user groups and the validation on create, with group types
 * 1 and 2 seeded once per class. Deletion is checked to also remove the group's membership and
 * feature-permission rows, which are inserted directly through jdbc rather than through the
 * mapping services.
 */
package com.pubmatic.castrum.acl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pubmatic.castrum.acl.CastrumTestSupport;
import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserGroup;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class UserGroupServiceTest extends CastrumTestSupport {

	private static UserGroupService userGroupService;
	private static User actor;

	@BeforeClass
	public static void seed() {
		jdbc.update("INSERT INTO group_type (id, name) VALUES (1, 'Publisher'), (2, 'Demand')");
		userGroupService = bean("userGroupService");
		actor = new User(seedUser("groups@example.com", "pw"));
	}

	@Test
	public void createsFindsAndDeletesGroup() throws ACLException {
		// The padded name is stored trimmed, as the "Sales" check below shows.
		UserGroup group = userGroupService.createNewUserGroup("  Sales ", "sellers", 2L, actor);
		assertNotNull(group.getId());
		List<UserGroup> found = userGroupService.getMatchingUserGroups("Sales", 2L);
		assertEquals(1, found.size());
		assertEquals("Sales", found.get(0).getGroupName());
		assertEquals("Demand", found.get(0).getGroupType().getName());
		// Matching also filters by group type id; this group is type 2, so type 1 returns nothing.
		assertTrue(userGroupService.getMatchingUserGroups("Sales", 1L).isEmpty());
		// A null name and a null type disable both filters.
		assertTrue(userGroupService.getMatchingUserGroups(null, null).size() >= 1);
		assertTrue(userGroupService.getAllUserGroups().stream().anyMatch(g -> g.getId().equals(group.getId())));

		jdbc.update("INSERT INTO user_group_user (user_id, group_id) VALUES (?, ?)", actor.getId(), group.getId());
		jdbc.update("INSERT INTO user_group_feature (group_id, feature_id, permission_id) VALUES (?, 1, 1)", group.getId());
		assertTrue(userGroupService.deleteUserGroup(group, actor));
		assertTrue(userGroupService.getMatchingUserGroups("Sales", null).isEmpty());
		// Both tables must be empty afterwards, so the delete removed the membership and
		// permission rows that belonged to the group.
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM user_group_user") + jdbc.queryForInt("SELECT COUNT(*) FROM user_group_feature"));
	}

	@Test
	public void rejectsInvalidGroups() throws ACLException {
		// A blank name counts as missing, and a second "Ops" of the same group type is a
		// duplicate.
		assertFailsWith(ErrorCode.USERGROUP_MANDATORY_PARAM_MISSING, () -> userGroupService.createNewUserGroup(" ", null, 1L, actor));
		userGroupService.createNewUserGroup("Ops", null, 1L, actor);
		assertFailsWith(ErrorCode.DUPLICATE_USERGROUP_NAME, () -> userGroupService.createNewUserGroup("Ops", null, 1L, actor));
		try {
			// A null group type is checked by message text rather than by error code.
			userGroupService.createNewUserGroup("Other", null, null, actor);
			fail();
		} catch (ACLException e) {
			assertEquals("Group type id is required.", e.getMessage());
		}
	}
}
