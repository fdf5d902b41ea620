/*
 * Checks the authorization service end to end on the database. Each test gets a fresh user in a
 * new group of group type 1. Three features in feature group 10 are granted to that group: READ on
 * SITE, WRITE on SITE and WRITE on PUBLISER. The user also holds the resources SITE 5, ATD 70 and
 * DATAPROVIDER 80. The tests cover authorize on request beans, the permission and access queries
 * together with permission change, grant and revoke, and the login used by other applications.
 * That login returns a TUserAuthSore with the user, group types, resources by type, features,
 * feature groups and a token.
 */
package com.pubmatic.castrum.acl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pubmatic.castrum.acl.CastrumTestSupport;
import com.pubmatic.castrum.acl.bean.AuthorizationBean;
import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.Feature;
import com.pubmatic.castrum.acl.bean.Permission;
import com.pubmatic.castrum.acl.bean.Resource;
import com.pubmatic.castrum.acl.bean.ResourceType;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserGroup;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.bean.TFeature;
import com.pubmatic.castrum.bean.TResource;
import com.pubmatic.castrum.bean.TUserAuthSore;
import com.pubmatic.castrum.enums.TResourceType;
import com.pubmatic.castrum.exceptions.APIException;
import com.pubmatic.castrum.acl.util.CastrumBeansFactory;
import com.pubmatic.castrum.services.AuthService;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Authorization, permission queries and the login that other applications call. */
public class AuthorizationServiceTest extends CastrumTestSupport {

	/**
	 * Looked up once per class; the fields below are rebuilt for every test.
	 */
	private static AuthorizationService authorization;

	private String email;
	private User user;
	private UserGroup group;
	private Feature read;
	private Feature write;
	private Feature publisherOnly;

	/**
	 * Adds the fixed group type 1 and feature group 10 that setUp refers to. It runs after the
	 * parent has emptied the tables.
	 */
	@BeforeClass
	public static void seed() {
		jdbc.update("INSERT INTO group_type (id, name) VALUES (1, 'Publisher')");
		jdbc.update("INSERT INTO feature_group (id, name) VALUES (10, 'Reports')");
		authorization = bean("authorizationService");
	}

	@Before
	public void setUp() throws ACLException {
		// The suffix keeps email, group and feature names unique, since rows from earlier tests in
		// the class stay in the tables.
		String suffix = String.valueOf(System.nanoTime());
		email = "authz" + suffix + "@example.com";
		user = new User(seedUser(email, "secret"));
		// The user creates the group and is then added to it, so every grant to the group applies
		// to this user.
		group = ((UserGroupService) bean("userGroupService")).createNewUserGroup("Group " + suffix, null, 1L, user);
		((UserGroupUserMappingService) bean("userGroupUserMappingService")).addUserToUserGroup(user, group, user);
		read = grant("Read " + suffix, ResourceType.SITE, Permission.READ);
		write = grant("Write " + suffix, ResourceType.SITE, Permission.WRITE);
		publisherOnly = grant("Publisher " + suffix, ResourceType.PUBLISER, Permission.WRITE);
		UserResourceService resources = bean("userResourceService");
		// SITE 5 is used by the authorize and permission checks, while ATD 70 and DATAPROVIDER 80
		// show up only in the login resource map.
		resources.addUserResource(user, site(5L));
		resources.addUserResource(user, resource(70L, ResourceType.ATD));
		resources.addUserResource(user, resource(80L, ResourceType.DATAPROVIDER));
	}

	/**
	 * Creates a feature in group 10, ties it to one resource type and grants it to the test group
	 * with the given permission, each step done as the test user.
	 */
	private Feature grant(String name, ResourceType resourceType, Permission permission) throws ACLException {
		FeatureService features = bean("featureService");
		Feature feature = features.createNewFeature(name, null, 10L, user);
		features.addResourceTypeToFeature(feature, resourceType, user);
		((UserGroupFeatureMappingService) bean("userGroupFeatureMappingService")).addFeatureToUserGroup(feature, group, permission, user);
		return feature;
	}

	private static Resource site(long id) {
		return resource(id, ResourceType.SITE);
	}

	private static Resource resource(long id, ResourceType type) {
		Resource resource = new Resource(id);
		resource.setResourceTypeId(type.getValue());
		return resource;
	}

	/**
	 * Builds the request bean. With no feature ids the varargs give an empty array, not null.
	 */
	private AuthorizationBean request(ResourceType type, Long resourceId, Permission permission, long... featureIds) {
		AuthorizationBean bean = new AuthorizationBean();
		bean.setUserId(user.getId());
		bean.setResourceType(type);
		bean.setResourceId(resourceId);
		bean.setPermission(permission);
		bean.setFeatureIds(featureIds);
		return bean;
	}

	@Test
	public void authorizesRequests() throws ACLException {
		// READ on SITE 5 passes for both features, so the WRITE grant on write also satisfies a
		// READ request. The authorized user is returned.
		assertEquals(user.getId(), authorization.authorize(request(ResourceType.SITE, 5L, Permission.READ, read.getId(), write.getId())).getId());
		// With no resource type no resource id is needed, and the extra feature id 0 next to write
		// does not make the request fail.
		authorization.authorize(request(ResourceType.NOT_PROVIDED, null, Permission.WRITE, write.getId(), 0L));
		// Resource 6 was never given to the user, and no feature ids are sent.
		assertFailsWith(ErrorCode.RESOURCE_ACCESS_FORBIDDEN, () -> authorization.authorize(request(ResourceType.SITE, 6L, Permission.READ)));
		// An id 1000 above read matches no feature granted to the group.
		assertFailsWith(ErrorCode.UNAUTHORIZED_FEATURE_ACCESS,
				() -> authorization.authorize(request(ResourceType.SITE, 5L, Permission.READ, read.getId() + 1000)));
		// A READ grant does not satisfy a WRITE request.
		assertFailsWith(ErrorCode.UNAUTHORIZED_FEATURE_ACCESS, () -> authorization.authorize(request(ResourceType.SITE, 5L, Permission.WRITE, read.getId())));
		assertFailsWith(ErrorCode.RESOURCEID_REQUIRED, () -> authorization.authorize(request(ResourceType.SITE, null, Permission.READ)));
		final AuthorizationBean noUser = request(ResourceType.NOT_PROVIDED, null, Permission.READ);
		// A user id of 0 counts as no authenticated user.
		noUser.setUserId(0);
		assertFailsWith(ErrorCode.AUTHTOKEN_NULL, () -> authorization.authorize(noUser));
	}

	@Test
	public void answersPermissionQueries() throws ACLException {
		// getPermission gives null when the user does not hold the resource, or when the feature
		// is tied to a different resource type from the resource's.
		assertEquals(Permission.WRITE, authorization.getFeaturePermission(user, write));
		assertEquals(Permission.READ, authorization.getPermission(user, read, site(5L)));
		assertNull(authorization.getPermission(user, read, site(6L)));
		assertNull(authorization.getPermission(user, publisherOnly, site(5L)));
		assertTrue(authorization.hasGroupAccess(user, group));
		// An id 1000 above the test's group stands for a group the user is not in.
		assertFalse(authorization.hasGroupAccess(user, new UserGroup(group.getId() + 1000)));

		assertTrue(authorization.hasFeatureAccess(user, read, Permission.READ));
		assertFalse(authorization.hasFeatureAccess(user, read, Permission.WRITE));
		assertTrue(authorization.hasFeatureAccess(user, write, Permission.WRITE));
		// Raises read to WRITE for the group, and the very next hasFeatureAccess call must already
		// see the change.
		authorization.modifyFeaturePermission(read, group, Permission.WRITE, user);
		assertTrue(authorization.hasFeatureAccess(user, read, Permission.WRITE));

		// Resource 7 is granted and then revoked, and access is checked before and after each
		// step.
		assertFalse(authorization.hasResourceAccess(user, site(7L)));
		authorization.grantAccessToResource(user, site(7L));
		assertTrue(authorization.hasResourceAccess(user, site(7L)));
		authorization.revokeAccessToResource(user, site(7L));
		assertFalse(authorization.hasResourceAccess(user, site(7L)));
	}

	@Test
	public void logsInOtherApplications() throws APIException {
		// The login API is fetched as AuthService under the bean id authenticationService, so the
		// authentication bean also serves this interface.
		AuthService authService = (AuthService) CastrumBeansFactory.getBean("authenticationService");
		TUserAuthSore store = authService.login(email, "secret");
		assertEquals(email, store.getUser().getEmail());
		// Group type 1 is the type of the group made in setUp.
		assertEquals(1L, store.getGroupTypes().iterator().next().getId());
		Map<TResourceType, List<TResource>> resourceMap = store.getUserAuthStore().getResourceMap();
		// One list per resource type the user holds: SITE, ATD and DATAPROVIDER.
		assertEquals(3, resourceMap.size());
		assertEquals(5L, resourceMap.get(TResourceType.SITE).get(0).getResourceId());
		assertEquals(70L, resourceMap.get(TResourceType.ATD).get(0).getResourceId());
		assertEquals(80L, resourceMap.get(TResourceType.DATAPROVIDER).get(0).getResourceId());
		TFeature readFeature = store.getUserAuthStore().getFeatureMap().get(read.getId());
		// The feature map is keyed by feature id, and each entry carries the id of the granted
		// permission.
		assertEquals(Permission.READ.getId(), readFeature.getPermissionId());
		// Group 10 lists only the three features granted to this user's group, though earlier
		// tests in the class may have added more features to group 10.
		assertEquals(3, store.getUserAuthStore().getFeatureGroupMap().get(10L).getFeatureIds().size());
		String token = store.getPubToken();
		// A second login returns the same token instead of issuing a new one.
		assertEquals(token, authService.login(email, "secret").getPubToken());

		// The token alone logs the same user back in and comes back unchanged.
		TUserAuthSore byToken = authService.loginByOAuth(token);
		assertEquals(user.getId().longValue(), byToken.getUser().getId());
		assertEquals(token, byToken.getPubToken());
		try {
			// A wrong password surfaces as APIException carrying the INCORRECT_CREDENTIAL code and
			// its message, not as ACLException.
			authService.login(email, "wrong");
			fail();
		} catch (APIException e) {
			assertEquals(ErrorCode.INCORRECT_CREDENTIAL.getCode(), e.getErrorCode());
			assertEquals("Incorrect user name or password.", e.getMessage());
		}
	}
}
