/*
 * MyBatis mapper for user accounts: login lookups by credentials or token, account creation and
 * updates, password and email changes, enabling and disabling, deletion, search and per-user
 * preferences. Calls that store or read secrets take the encryption key as a separate argument,
 * named by @Param so the mapped statement can apply it.
 */
package com.pubmatic.castrum.acl.dao;

import com.pubmatic.castrum.acl.bean.OAuthToken;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserInfo;
import com.pubmatic.castrum.acl.bean.UserPreferences;
import com.pubmatic.castrum.acl.bean.UsernamePasswordToken;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UserDAO {

	/**
	 * Both arguments are bound by name, so the statement reads the token's fields through
	 * userNamePasswordToken and reads the key through encryptionKey.
	 */
	User getUserByUserNamePassword(
				@Param(value="userNamePasswordToken") UsernamePasswordToken userNamePasswordToken,
				@Param(value="encryptionKey") String encryptionKey);

	User getUserByEmail(String emailId);

	User getUserByOAuthToken(
				@Param(value="oauthToken") OAuthToken oauthToken,
				@Param(value="encryptionKey") String encryptionKey);

	void createNewUser(
				@Param(value="user") User user,
				@Param(value="encryptionKey") String encryptionKey);

	void updateUser(User user);

	void updateUserPassword(
				@Param(value="emailId") String emailId,
				@Param(value="newPassword") String newPassword,
				@Param(value="encryptionKey") String encryptionKey);

	void addUserInfo(UserInfo user);

	void setUserInfo(UserInfo user);

	User getUserPrimaryInfo(User user);

	void deleteUser(User user);

	void deleteUsers(List<User> userList);

        List<User> getMatchingUsers(
                                @Param(value="userId") Long userId,
                                @Param(value="searchKey") String searchKey);

	List<User> getAllUsersList();

	User getUserFullDetails(User user);

        /**
         * Takes a primitive long, so the user id cannot be null here, unlike the Long ids of the
         * update methods.
         */
        User getUserFullDetailsEvenForDisabled(@Param(value="userId") long userId);

        UserInfo getUserSecondaryInfo(User user);

        void updateUserPasswordById(
                                @Param(value="userId") Long userId,
                                @Param(value="newPassword") String newPassword,
                                @Param(value="encryptionKey") String encryptionKey);

        /**
         * The key is bound under the name encyptionKey here and in getUserToken, so the mapped
         * statements must refer to that spelling rather than encryptionKey.
         */
        String getPassword(
                                @Param(value="encyptionKey") String encryptionKey,
                                @Param(value="userId") Long userId);

        public void updateUserEmailId(@Param(value="userId") Long userId,
                                        @Param(value="oldEmailId") String oldEmailId,
                                        @Param(value="newEmailId") String newEmailId);

        void updateUserPrimaryDetails(User user);

        void enableDisableUser(User user);

        public User getUserById(@Param(value="userId") long userId);
        
        public String getUserToken(@Param(value="encyptionKey") String encryptionKey,
                @Param(value="userId") Long userId);
        
        public void createAuthenticationToken(@Param(value="accessToken") String accessToken,
                @Param(value="encryptionKey") String encryptionKey, @Param(value="userId") Long userId);
        
        public List<UserPreferences> getUserPreferences(@Param(value = "userId") long userId);

        /**
         * Insert and delete return the affected row count, as MyBatis does for such statements;
         * delete takes a whole list under the name preferences.
         */
        public int insertUserPreferences(@Param(value = "preferences") UserPreferences userPreferences);

        public int deleteUserPreferences(@Param(value = "preferences") List<UserPreferences> userPreferences);
        
        public List<User> getCompleteUsersList();
}
