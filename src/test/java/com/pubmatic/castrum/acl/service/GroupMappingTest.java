/*
 * Checks how group membership and group-feature permissions combine into what one user is reported
 * to hold. Before each test, setUp builds a new user, one user group of each type, and a feature
 * under feature group 10 mapped to SITE. Their names carry a nanoTime suffix so repeated setups do
 * not hit the duplicate-name checks on groups and features. The same user is both the member and
 * the acting user on every call. The user's permission is read from getAllFeaturesMapForUser,
 * keyed by feature id, so the feature is absent from that map whenever none of the user's groups
 * grants it.
 */
package com.pubmatic.castrum.acl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pubmatic.castrum.acl.CastrumTestSupport;
import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.Feature;
import com.pubmatic.castrum.acl.bean.FeatureGroup;
import com.pubmatic.castrum.acl.bean.GroupType;
import com.pubmatic.castrum.acl.bean.Permission;
import com.pubmatic.castrum.acl.bean.ResourceType;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserGroup;
import com.pubmatic.castrum.acl.bean.UserGroupFeatureMapping;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Group feature permissions, group membership and a user's features and feature groups. */
public class GroupMappingTest extends CastrumTestSupport {

	/**
	 * The service beans are looked up once per class and shared, while the fixtures below are
	 * instance fields rebuilt before every test.
	 */
	private static UserGroupService groups;
	private static FeatureService features;
	private static UserGroupFeatureMappingService groupFeatures;
	private static UserGroupUserMappingService members;
	private static UserFeatureMappingService userFeatures;
	private static UserFeatureGroupMappingService userFeatureGroups;

	private User user;
	private UserGroup publisherGroup;
	private UserGroup demandGroup;
	private Feature feature;

	@BeforeClass
	public static void seed() {
		jdbc.update("INSERT INTO group_type (id, name) VALUES (1, 'Publisher'), (2, 'Demand')");
		jdbc.update("INSERT INTO feature_group (id, name) VALUES (10, 'Reports')");
		// Only group type 1 is linked to feature group 10, which is why the feature-group map in
		// the last test reports "Publisher" as its group type.
		jdbc.update("INSERT INTO feature_group_group_type (feature_group_id, group_type_id) VALUES (10, 1)");
		groups = bean("userGroupService");
		features = bean("featureService");
		groupFeatures = bean("userGroupFeatureMappingService");
		members = bean("userGroupUserMappingService");
		userFeatures = bean("userFeatureMappingService");
		userFeatureGroups = bean("userFeatureGroupMappingService");
	}

	@Before
	public void setUp() throws ACLException {
		// The nanoTime suffix keeps this test's user email, group names and feature name distinct
		// from those of earlier runs of setUp.
		String suffix = String.valueOf(System.nanoTime());
		user = new User(seedUser("member" + suffix + "@example.com", "pw"));
		publisherGroup = groups.createNewUserGroup("Publishers " + suffix, null, 1L, user);
		demandGroup = groups.createNewUserGroup("Demand " + suffix, null, 2L, user);
		feature = features.createNewFeature("Revenue " + suffix, null, 10L, user);
		// The SITE mapping is what the user-level feature list later reports as the feature's
		// resource type ids.
		features.addResourceTypeToFeature(feature, ResourceType.SITE, user);
	}

	/**
	 * Returns null when no group of the user grants the feature, and otherwise the permission id
	 * of the user-level entry, which the tests compare with Permission ids.
	 */
	private Integer permissionOfUser() throws ACLException {
		Feature held = userFeatures.getAllFeaturesMapForUser(user).get(feature.getId());
		return held == null ? null : held.getPermissionId();
	}

	@Test
	public void groupFeaturePermissionsChangeUsersFeatures() throws ACLException {
		members.addUserToUserGroup(user, publisherGroup, user);
		// Membership alone grants nothing; the feature appears for the user only after it is added
		// to one of the user's groups.
		assertEquals(null, permissionOfUser());
		groupFeatures.addFeatureToUserGroup(feature, publisherGroup, Permission.READ, user);
		assertEquals(Permission.READ.getId(), permissionOfUser());
		List<Feature> associated = groupFeatures.getAssociatedFeaturesOfUserGroup(publisherGroup);
		assertEquals(feature.getId(), associated.get(0).getId());
		assertEquals(Permission.READ.getId(), associated.get(0).getPermissionId());

		// Changing the group's permission changes the user's view directly, with no change to
		// membership.
		groupFeatures.modifyFeaturePermission(feature, publisherGroup, Permission.WRITE, user);
		assertEquals(Permission.WRITE.getId(), permissionOfUser());
		groupFeatures.removeFeatureFromUserGroup(feature, publisherGroup, user);
		assertEquals(null, permissionOfUser());

		// Each removal path (one feature from one group, all features of a group, one feature from
		// all groups) starts from the same READ grant, so any path that leaves a mapping behind
		// shows up as a non-null permission.
		groupFeatures.addFeatureToUserGroup(feature, publisherGroup, Permission.READ, user);
		groupFeatures.removeAllFeaturesFromUserGroup(publisherGroup, user);
		assertTrue(groupFeatures.getAssociatedFeaturesOfUserGroup(publisherGroup).isEmpty());
		assertEquals(null, permissionOfUser());

		groupFeatures.addFeatureToUserGroup(feature, publisherGroup, Permission.READ, user);
		groupFeatures.removeFeatureFromAllUserGroups(feature, user);
		assertEquals(null, permissionOfUser());
	}

	@Test
	public void membershipChangesUsersGroups() throws ACLException {
		groupFeatures.addFeatureToUserGroup(feature, publisherGroup, Permission.READ, user);
		members.addUserToUserGroup(user, publisherGroup, user);
		members.addUserToUserGroup(user, demandGroup, user);
		// With one group of each type, the per-user listings return two groups and the user maps
		// to two group types.
		assertEquals(2, members.getAllUserGroupsListForUser(user).size());
		assertEquals("Demand", members.getAllUserGroupsMapForUser(user).get(demandGroup.getId()).getGroupType().getName());
		assertEquals(2, members.getAllUserGroupsListForAllUser(user).size());
		assertTrue(members.getAllUserGroupsMapForAllUser(user).containsKey(publisherGroup.getId()));
		assertEquals(2, members.getAllMappedGroupTypesForUser(user).size());
		GroupType demand = new GroupType();
		demand.setId(2L);
		// Filtering by group type 2 leaves only the demand group.
		assertEquals(demandGroup.getId(), members.getAllMappedUserGroupsByGroupType(user, demand).get(0).getId());

		List<UserGroupFeatureMapping> withFeatures = members.getUserGroupsWithFeaturesForUser(user);
		assertEquals(2, withFeatures.size());
		// The test does not rely on result order; it picks the publisher entry by comparing group
		// ids.
		UserGroupFeatureMapping publisher = withFeatures.get(0).getGroup().getId().equals(publisherGroup.getId()) ? withFeatures.get(0) : withFeatures.get(1);
		assertEquals(publisherGroup.getGroupName(), publisher.getGroup().getGroupName());
		// Only the publisher group has the feature, and it carries the READ permission given to
		// that group.
		assertEquals(feature.getId(), publisher.getMappedFeatures().get(0).getId());
		assertEquals(Permission.READ.getId(), publisher.getMappedFeatures().get(0).getPermissionId());

		// Each removal method is tried in turn, and the user is re-added to the demand group
		// before the next one so every call has a membership to delete.
		members.removeUserFromUserGroup(user, demandGroup, user);
		assertEquals(1, members.getAllUserGroupsListForUser(user).size());
		members.removeUserFromAllUserGroups(user, user);
		assertTrue(members.getAllUserGroupsListForUser(user).isEmpty());
		members.addUserToUserGroup(user, demandGroup, user);
		members.removeUsersFromAllUserGroups(Arrays.asList(user), user);
		assertTrue(members.getAllUserGroupsListForUser(user).isEmpty());
		members.addUserToUserGroup(user, demandGroup, user);
		members.removeAllUsersFromUserGroup(demandGroup, user);
		assertTrue(members.getAllUserGroupsListForUser(user).isEmpty());
		// A null user list is rejected with NULL_OBJECT rather than treated as empty.
		assertFailsWith(ErrorCode.NULL_OBJECT, () -> members.removeUsersFromAllUserGroups(null, user));
	}

	@Test
	public void usersFeaturesTakeHighestPermissionOfTheirGroups() throws ACLException {
		members.addUserToUserGroup(user, publisherGroup, user);
		members.addUserToUserGroup(user, demandGroup, user);
		// Worked example: READ through the publisher group and WRITE through the demand group
		// yield one feature entry, not two, and its permission is WRITE, the higher of the two.
		groupFeatures.addFeatureToUserGroup(feature, publisherGroup, Permission.READ, user);
		groupFeatures.addFeatureToUserGroup(feature, demandGroup, Permission.WRITE, user);

		List<Feature> list = userFeatures.getAllFeaturesListForUser(user);
		assertEquals(1, list.size());
		assertEquals(Arrays.asList(ResourceType.SITE.getValue()), list.get(0).getResourceTypeIds());
		assertEquals(Permission.WRITE.getId(), permissionOfUser());
		// The reverse lookup lists the user once, even though two of the user's groups grant the
		// feature.
		List<User> having = userFeatures.getAllUsersHavingFeature(feature);
		assertEquals(1, having.size());
		assertEquals(user.getId(), having.get(0).getId());

		List<FeatureGroup> featureGroups = userFeatureGroups.getUserFeatureGroupsList(user);
		assertEquals(1, featureGroups.size());
		// The user's feature groups list the feature ids reachable under each group; here group 10
		// holds exactly the one feature.
		assertEquals(Arrays.asList(feature.getId()), featureGroups.get(0).getFeatureIds());
		Map<Long, FeatureGroup> map = userFeatureGroups.getUserFeatureGroupsMap(user);
		// The map is keyed by feature group id, and each group carries its linked group types.
		assertEquals("Publisher", map.get(10L).getGroupTypes().get(0).getName());
	}
}
