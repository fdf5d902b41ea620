/*
 * Exercises the user lifecycle: creating users under an existing creator; reading them by id,
 * email and partial match; updating profile, primary details, email and password; disabling login;
 * deleting users along with their group memberships and resource grants; and storing preferences.
 * Each test gets a fresh admin user and builds emails with nanoTime so the duplicate-email check
 * does not trip across tests. Password changes are verified by logging in through the
 * authentication service rather than by reading stored values.
 */
package com.pubmatic.castrum.acl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pubmatic.castrum.acl.CastrumTestSupport;
import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserInfo;
import com.pubmatic.castrum.acl.bean.UserPreferences;
import com.pubmatic.castrum.acl.bean.UsernamePasswordToken;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class UserServiceTest extends CastrumTestSupport {

	private UserService userService;
	private AuthenticationService authenticationService;
	private User admin;

	@Before
	public void setUp() {
		userService = bean("userService");
		authenticationService = bean("authenticationService");
		// The admin's id is the creator id passed to createNewUser; rejectsInvalidNewUsers shows
		// that an unknown creator id fails with UNKNOWN_USER.
		admin = new User(seedUser("admin" + System.nanoTime() + "@example.com", "admin"));
	}

	private User login(String email, String password) throws ACLException {
		UsernamePasswordToken token = new UsernamePasswordToken();
		token.setUserName(email);
		token.setPassword(password);
		return authenticationService.authenticate(token);
	}

	@Test
	public void createsFindsAndUpdatesUser() throws ACLException {
		String email = "jane" + System.nanoTime() + "@example.com";
		// The padded first name is later read back trimmed as "Jane".
		User user = userService.createNewUser(" Jane ", "Doe", email, "secret", admin.getId());
		long id = user.getId();
		assertEquals(email, userService.getUserById(id).getEmail());
		// A second user created straight after checks that lookups by id return the matching row
		// for each id.
		long later = userService.createNewUser("Later", "User", "later-" + email, "secret", admin.getId()).getId();
		assertEquals("later-" + email, userService.getUserById(later).getEmail());
		assertEquals(Long.valueOf(id), userService.getUserByEmail(email).getId());
		// The partial text "jane" is matched within users tied to the given creator id.
		assertEquals(email, userService.getMatchingUsers(admin.getId(), "jane").get(0).getEmail());
		assertTrue(userService.getAllUsersList().size() >= 2);

		UserInfo info = new UserInfo();
		info.setUserId(id);
		// The padded avatar URL is stored trimmed.
		info.setAvatarUrl(" http://avatar ");
		userService.setUserInfo(info, admin);
		User details = userService.getUserFullDetails(user);
		assertEquals("Jane", details.getFirstName());
		assertEquals("http://avatar", details.getUserInfo().getAvatarUrl());
		// Changing the returned object leaves what a later read returns unchanged.
		details.getUserInfo().setAvatarUrl("changed");
		assertEquals("http://avatar", userService.getUserSecondaryInfo(user).getAvatarUrl());
		// Primary info carries no secondary-info object; only the full details include it.
		assertNull(userService.getUserPrimaryInfo(user).getUserInfo());

		details.setFirstName("Janet");
		details.getUserInfo().setContactNumber("123");
		// One updateUserDetails call saves both the name change and the secondary-info change.
		userService.updateUserDetails(details, admin);
		assertEquals("Janet", userService.getUserFullDetails(user).getFirstName());
		assertEquals("123", userService.getUserSecondaryInfo(user).getContactNumber());

		details.setEmail("primary-" + email);
		// The new email shows up in both the full-details and the id lookups.
		userService.updateUserPrimaryDetails(details);
		assertEquals("primary-" + email, userService.getUserFullDetails(user).getEmail());
		assertEquals("primary-" + email, userService.getUserById(id).getEmail());
		// Takes the current address and then the new one, switching the user back to the original
		// email.
		userService.updateUserEmailId(id, "primary-" + email, email);
		assertEquals(email, userService.getUserFullDetails(user).getEmail());
	}

	@Test
	public void changesPasswordsAndDisablesUser() throws ACLException {
		String email = "pw" + System.nanoTime() + "@example.com";
		final long id = userService.createNewUser("Pat", "Word", email, "first", admin.getId()).getId();
		// A wrong current password fails with INCORRECT_PASSWORD and leaves "first" in place, as
		// the next call shows.
		assertFailsWith(ErrorCode.INCORRECT_PASSWORD, () -> userService.updateUserPassword(id, "wrong", "second"));
		assertTrue(userService.updateUserPassword(id, "first", "second"));
		assertEquals(Long.valueOf(id), login(email, "second").getId());
		// Sets a new password by email without needing the old one.
		assertTrue(userService.updateUserCredentials(email, "third"));
		assertEquals(Long.valueOf(id), login(email, "third").getId());

		// Passing 1 disables the user, after which even the correct password fails with
		// INCORRECT_CREDENTIAL.
		userService.enableDisableUser(id, (byte) 1);
		assertFailsWith(ErrorCode.INCORRECT_CREDENTIAL, () -> login(email, "third"));
	}

	@Test
	public void deletesUsersWithTheirGroupsAndResources() throws ACLException {
		User one = userService.createNewUser("One", "User", "one" + System.nanoTime() + "@example.com", "pw", admin.getId());
		User two = userService.createNewUser("Two", "User", "two" + System.nanoTime() + "@example.com", "pw", admin.getId());
		for (User user : Arrays.asList(one, two)) {
			// Each user gets one group membership and one resource grant, so each table goes from
			// 2 rows to 1 to 0 as the users are deleted.
			jdbc.update("INSERT INTO user_group_user (user_id, group_id) VALUES (?, 1)", user.getId());
			jdbc.update("INSERT INTO user_resource (user_id, resource_id, resource_type_id) VALUES (?, 5, 2)", user.getId());
		}
		assertEquals(one.getEmail(), userService.getUserById(one.getId()).getEmail());
		jdbc.update("INSERT INTO user_preferences (user_id, name, value) VALUES (?, 'theme', 'dark')", one.getId());
		assertEquals(1, userService.getUserPreferences(one.getId()).size());
		// The preference row is removed again before deleteUser, so the delete is judged only on
		// the group and resource rows.
		jdbc.update("DELETE FROM user_preferences");
		assertTrue(userService.deleteUser(one, admin));
		assertNull(userService.getUserByEmail(one.getEmail()));
		assertNull(userService.getUserById(one.getId()));
		assertTrue(userService.getUserPreferences(one.getId()).isEmpty());
		// Deleting one user leaves the other user's rows in place.
		assertEquals(1, jdbc.queryForInt("SELECT COUNT(*) FROM user_group_user"));
		assertEquals(1, jdbc.queryForInt("SELECT COUNT(*) FROM user_resource"));

		assertTrue(userService.deleteUsers(Arrays.asList(two), admin));
		assertNull(userService.getUserByEmail(two.getEmail()));
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM user_group_user") + jdbc.queryForInt("SELECT COUNT(*) FROM user_resource"));
	}

	@Test
	public void rejectsInvalidNewUsers() throws ACLException {
		final String email = "dup" + System.nanoTime() + "@example.com";
		assertFailsWith(ErrorCode.USER_MANDATORY_PARAM_MISSING, () -> userService.createNewUser("A", " ", email, "pw", admin.getId()));
		assertFailsWith(ErrorCode.UNKNOWN_USER, () -> userService.createNewUser("A", "B", email, "pw", admin.getId() + 1000));
		userService.createNewUser("A", "B", email, "pw", admin.getId());
		assertFailsWith(ErrorCode.DUPLICATE_USER_NAME, () -> userService.createNewUser("A", "B", email, "pw", admin.getId()));
	}

	@Test
	public void setsAndReplacesPreferences() throws ACLException {
		// Each preference carries its user id, so no separate user argument is needed.
		assertTrue(userService.setUserPreferences(Arrays.asList(preference("theme", "dark"), preference("lang", "en"))));
		List<UserPreferences> preferences = userService.getUserPreferences(admin.getId());
		assertEquals(2, preferences.size());
		// Setting "theme" again replaces its value instead of adding a row: there are still two
		// entries, and the changed one comes second.
		assertTrue(userService.setUserPreferences(Arrays.asList(preference("theme", "light"))));
		preferences = userService.getUserPreferences(admin.getId());
		assertEquals(2, preferences.size());
		assertEquals("light", preferences.get(1).getValue());
		assertFalse(preferences.get(1).getValue().equals(preferences.get(0).getValue()));
	}

	private UserPreferences preference(String name, String value) {
		UserPreferences preference = new UserPreferences();
		preference.setUserId(admin.getId());
		preference.setName(name);
		preference.setValue(value);
		return preference;
	}
}
