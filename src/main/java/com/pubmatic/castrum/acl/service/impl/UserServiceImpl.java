package com.pubmatic.castrum.acl.service.impl;

import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserInfo;
import com.pubmatic.castrum.acl.bean.UserPreferences;
import com.pubmatic.castrum.acl.cache.Cache;
import com.pubmatic.castrum.acl.cache.CacheException;
import com.pubmatic.castrum.acl.cache.CacheFactory;
import com.pubmatic.castrum.acl.cache.SpringConfigConstants;
import com.pubmatic.castrum.acl.dao.UserDAO;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.service.UserGroupUserMappingService;
import com.pubmatic.castrum.acl.service.UserResourceService;
import com.pubmatic.castrum.acl.service.UserService;
import com.pubmatic.castrum.acl.util.CastrumCacheUtility;
import com.pubmatic.castrum.acl.util.CastrumValidationUtility;
import com.pubmatic.castrum.acl.util.KeyUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * @see UserService
 */
public class UserServiceImpl implements UserService {

	private static Cache cache;

	static {
		cache = CacheFactory.getCacheInstance(SpringConfigConstants.CASTRUM_CACHE_BEANID);
	}

	private UserDAO userDAO;

	private UserGroupUserMappingService userGroupUserMappingService;

	private UserResourceService userResourceService;

	private KeyUtility keyUtility;

	public void setUserDAO(UserDAO userDAO) {
		this.userDAO = userDAO;
	}

	public void setUserGroupUserMappingService(
			UserGroupUserMappingService userGroupUserMappingService) {
		this.userGroupUserMappingService = userGroupUserMappingService;
	}

	/**
	 * @param userResourceService
	 *            the userResourceService to set
	 */
	public void setUserResourceService(UserResourceService userResourceService) {
		this.userResourceService = userResourceService;
	}

	public void setKeyUtility(KeyUtility keyUtility) {
		this.keyUtility = keyUtility;
	}
	
    /**
     * Create a new User.<BR>
     * 1. validate mandatory fields<BR>
     * 2. validate if createdBy user ID exists in the system<BR>
     * 3. create a new user object & insert into DB<BR>
     * 
     * @param firstName
     * @param lastName
     * @param email
     * @param password
     * @param createdBy
     * @return
     * @throws ACLException
     */
	public User createNewUser(String firstName, String lastName, String email,
			String password, Long createdBy) throws ACLException {

		if ((firstName == null) || firstName.trim().equals("")
				|| (lastName == null) || lastName.trim().equals("")
				|| (email == null) || email.trim().equals("")
				|| (password == null) || password.trim().equals("")) {
			throw new ACLException(ErrorCode.USER_MANDATORY_PARAM_MISSING);
		}

		// Validate & get user object, whose ID is provided in createdBy field
		User requestedByUser = new User();
		requestedByUser.setId(createdBy);
		CastrumValidationUtility.validateObject(requestedByUser, "User", CastrumValidationUtility.VALIDATE_USERID);
		requestedByUser = validateUserExists(requestedByUser);

		// create new user object
		User newUser = new User();
		newUser.setFirstName((firstName != null) ? firstName.trim() : null);
		newUser.setLastName((lastName != null) ? lastName.trim() : null);
		newUser.setEmail(email.trim());
		newUser.setPassword(password);
		newUser.setCreatedBy(createdBy);

		// get Security Key
		String encryptionkey = keyUtility.getSampleTwo();
		try {
			userDAO.createNewUser(newUser, encryptionkey);
		} catch (DuplicateKeyException dare) {
			throw new ACLException(ErrorCode.DUPLICATE_USER_NAME);
		}
		cache.remove(CastrumCacheUtility.COMPLETE_USER_LIST_KEY);

		return newUser;
	}

    /**
     * Update the password of the user identified by the given email.
     * 
     * @param email
     * @param newPassword
     * @return true upon successful update. Else exception will be thrown.
     * @throws ACLException
     */
	public boolean updateUserCredentials(String email, String newPassword)
			throws ACLException {

		if ((email == null) || email.trim().equals("") || (newPassword == null)
				|| newPassword.trim().equals("")) {
			throw new ACLException(ErrorCode.NULL_OBJECT,
					new Object[] { "email & newPassword" });
		}

		boolean status = false;
		// get Security Key
		String encryptionkey = keyUtility.getSampleTwo();
		try {
			userDAO.updateUserPassword(email, newPassword, encryptionkey);
			status = true;
		} catch (Exception e) {
			throw new ACLException(ErrorCode.UNKNOWN_USER);
		}

		return status;
	}

    /**
     * Add/Edit User Secondary information such as avatarUrl, contactNumber etc.<BR>
     * This method will overwrite the existing information.<BR>
     * 1. validate & get the user object (ID from userInfo) from DB.<BR>
     * 2. trim the optional fields of userInfo<BR>
     * 3. insert userInfo object in if no user attribute already exists & update<BR>
     * if user attribute exists for the user<BR>
     * 
     * @param userInfo
     * @param requestedBy
     * @return
     * @throws ACLException
     * 
     */
	public UserInfo setUserInfo(UserInfo userInfo, User requestedBy)
			throws ACLException {

		if (userInfo == null) {
			throw new ACLException(ErrorCode.NULL_OBJECT,
					new Object[] { "userInfo" });
		}

		// Validate & get user object, whose ID is provided in userInfo field
		User requestedByUser = new User();
		requestedByUser.setId(userInfo.getUserId());
		CastrumValidationUtility.validateObject(requestedByUser, "User", CastrumValidationUtility.VALIDATE_USERID);
		requestedByUser = validateUserExists(requestedByUser);

		userInfo
				.setAvatarUrl((userInfo.getAvatarUrl() != null) ? userInfo
						.getAvatarUrl().trim()
						: null);
		userInfo.setContactNumber((userInfo.getContactNumber() != null) ? userInfo
				.getContactNumber().trim()
				: null);

		// if user Info exists, update else insert new one. 1st a check is done
		// to see if user already exists
		UserInfo presentUserInfo = userDAO.getUserSecondaryInfo(requestedByUser);
		if (presentUserInfo != null) {
			userDAO.setUserInfo(userInfo);
		} else {
			userDAO.addUserInfo(userInfo);
		}
		cache.remove(CastrumCacheUtility.USERID_KEY + requestedByUser.getId()); // remove old cache
															// entry
		return userInfo;
	}

    /**
     * Get all the user details including primary & optional user details
     * 
     * @param user
     * @throws ACLException
     */
	public User getUserFullDetails(User user) throws ACLException {
		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);

		String userKey = new StringBuilder().append(CastrumCacheUtility.USERID_KEY)
				.append(user.getId()).toString();
		User cacheUser = (User) cache.get(userKey);
		if (cacheUser == null) {
			cacheUser = userDAO.getUserFullDetails(user);
			if (cacheUser != null) {
				// note, storing a cached copy not the reference
				cache.put(CastrumCacheUtility.USERID_KEY + user.getId(), cacheUser.clone());
			}
		} else {
			cacheUser = cacheUser.clone();
		}
		return cacheUser;
	}

    /**
     * Get User details role/feature etc. This method will get data from DB and be cached
     * 
     * @param user
     * @throws ACLException
     */
	public User getUserPrimaryInfo(User user) throws ACLException {
		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
		User cacheUser = getUserFullDetails(user);
		if (cacheUser != null) {
			cacheUser.setUserInfo(null);
		}
		return cacheUser;
	}

    /**
     * Get User secondary information such as avatarUrl, contactNumber etc.
     * 
     * @param user
     * @throws ACLException
     */
	public UserInfo getUserSecondaryInfo(User user) throws ACLException {
		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
		User cacheUser = getUserFullDetails(user);
		return (cacheUser != null) ? cacheUser.getUserInfo() : null;
	}

    /**
     * Get users whose startingString match with key
     * 
     * @param userId
     * @param searchKey
     * @throws ACLException
     */
	public List<User> getMatchingUsers(Long userId, String searchKey)
			throws ACLException {
		return userDAO.getMatchingUsers(userId, searchKey);
	}

    /**
     * Get users by email ID
     * 
     * @param emailId
     */
	public User getUserByEmail(String emailId) {
		return userDAO.getUserByEmail(emailId);
	}

	public User getUserById(long userId) {
		Map<Long, User> completeUsersMap = (Map<Long, User>) cache
				.get(CastrumCacheUtility.COMPLETE_USER_LIST_KEY);
		if (completeUsersMap == null || completeUsersMap.isEmpty()) {
			try {
				completeUsersMap = getCompleteUsersList();
				cache.put(CastrumCacheUtility.COMPLETE_USER_LIST_KEY, completeUsersMap);
				return completeUsersMap.get(userId);
			} catch (ACLException e) {
				e.printStackTrace();
				return userDAO.getUserById(userId);
			}
		}
		return completeUsersMap.get(userId);
	}

	private Map<Long, User> getCompleteUsersList() throws ACLException {
		List<User> userList = userDAO.getCompleteUsersList();
		Map<Long, User> completeUsersMap = new HashMap<Long, User>();
		if (userList == null || userList.isEmpty()) {
			return completeUsersMap;
		}
		for (User user : userList) {
			completeUsersMap.put(user.getId(), user);
		}
		return completeUsersMap;
	}

    /**
     * Get all users list
     * 
     * @return
     * @throws ACLException
     */
	public List<User> getAllUsersList() throws ACLException {
		return userDAO.getAllUsersList();
	}

    /**
     * Delete a user.
     * 1. Validate the user object
     * 2. Remove user mapping from all user groups
     * 3. Remove resources (features/featureGroup) directly associated with this user from DB
     * 4. Delete user entry from the user table
     * 
     * @param deleteUser
     * @param requestedBy
     * @return
     * @throws ACLException
     * 
     */
	public Boolean deleteUser(User deleteUser, User requestedBy)
			throws ACLException {
		CastrumValidationUtility.validateObject(deleteUser, "User", CastrumValidationUtility.VALIDATE_USERID);
		userGroupUserMappingService.removeUserFromAllUserGroups(deleteUser,
				requestedBy);
		userResourceService.deleteAllResourcesFromUser(deleteUser);
		userDAO.deleteUser(deleteUser);
		removeUserCache(deleteUser.getId());
		return true;
	}

	/**
	 * Delete a list of users<BR>
	 * <B>Note:</B><BR>
	 * requestedBy user is the User who is requesting for the deletion.<BR>
	 */
	public Boolean deleteUsers(List<User> deleteUsers, User requestedBy)
			throws ACLException {

		if (deleteUsers == null) {
			throw new ACLException(ErrorCode.NULL_OBJECT,
					new Object[] { "deleteUsers list" });
		}

		// validate each user object of the list
		for (User u : deleteUsers) {
			CastrumValidationUtility.validateObject(u, "User", CastrumValidationUtility.VALIDATE_USERID);
		}

		userGroupUserMappingService.removeUsersFromAllUserGroups(deleteUsers,
				requestedBy);
		userResourceService.deleteAllResourcesFromUsers(deleteUsers);
		userDAO.deleteUsers(deleteUsers);
		for (User deleteUser : deleteUsers) {
			removeUserCache(deleteUser.getId());
		}
		return true;
	}

    /**
     * Remove the cache entry
     * 
     * @param userId
     * @return
     * @throws CacheException
     */
	private boolean removeUserCache(long userId) throws CacheException {
		boolean result = true;
		result = cache.remove(CastrumCacheUtility.USERID_KEY + userId) && result;
		result = cache.remove(CastrumCacheUtility.USERGROUPS_FOR_USERID_KEY + userId) && result;
		result = cache.remove(CastrumCacheUtility.FEATURES_FOR_USERID_KEY + userId) && result;
		result = cache.remove(CastrumCacheUtility.FEATUREGROUPS_FOR_USERID_KEY + userId) && result;
		result = cache.remove(CastrumCacheUtility.RESOURCES_FOR_USERID_KEY + userId) && result;
		result = cache.remove(CastrumCacheUtility.USERPREFERENCES_FOR_USERID_KEY + userId)
				&& result;
		cache.remove(CastrumCacheUtility.COMPLETE_USER_LIST_KEY);
		return result;
	}

    /**
     * Update existing user details. (User secondary information i.e. userInfo also can be updated via the user object
     * 
     * @param user
     * @param requestedBy 
     * @return true upon successful update. Else exception will be thrown.
     * @throws ACLException
     */
	public Boolean updateUserDetails(User user, User requestedBy) throws ACLException {
		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
		validateUserExists(user);
		userDAO.updateUser(user);
		UserInfo userInfo = user.getUserInfo();
		if (userInfo != null) {
			userDAO.setUserInfo(userInfo);
		}
		cache.remove(CastrumCacheUtility.USERID_KEY + user.getId()); // remove old cache entry
		cache.remove(CastrumCacheUtility.COMPLETE_USER_LIST_KEY);
		return true;
	}

    /**
     * Validate if the user exists in the system?<BR>
     * Note:<BR>
     * i. User is determined based on user.id<BR>
     * 
     * @param user
     * @return
     * @throws ACLException
     */
	private User validateUserExists(User user) throws ACLException {
		Long userId = user.getId();
		// user validation
		User tempUser = userDAO.getUserPrimaryInfo(user);
		if (tempUser == null) {
			throw new ACLException(ErrorCode.UNKNOWN_USER,new Object[]{userId});
		}
		return tempUser;
	}

    /**
     * Update existing user's password. The change-password facility will take place only if  the user inputs the correct old password.
     * 
     * @param userId
     * @param oldPassword The old password the User has.
     * @param newPassword The password to be set.
     * @return true upon successful update. Else exception will be thrown.
     * @throws ACLException
     */
	public boolean updateUserPassword(Long userId, String oldPassword, String newPassword)
			throws ACLException {

		if ((userId == null) || StringUtils.isEmpty(oldPassword) || StringUtils.isEmpty(newPassword)) {
			throw new ACLException(ErrorCode.NULL_OBJECT, new Object[] { "email & newPassword & oldPassword" });
		}

		boolean status = false;
		// get Security Key
		String encryptionkey = keyUtility.getSampleTwo();
		ErrorCode ec = null;
		try {
			String passwordToCheck = userDAO.getPassword(encryptionkey, userId);
			if(passwordToCheck.equals(oldPassword)){
				userDAO.updateUserPasswordById(userId, newPassword, encryptionkey);
				status = true;
			} else {
				ec = ErrorCode.INCORRECT_PASSWORD;
			}
		} catch (Exception e) {
			ec = ErrorCode.OPERATION_FAILED;
		}
		
		if(ec==null && !status){
			ec = ErrorCode.UNKNOWN_USER;
		}
		
		if(ec != null){
			throw new ACLException(ec);
		} 

		return status;
	}

    /**
     * Update existing user's primary email Id.
     * 
     * @param userId
     * @param oldEmailId The old email Id the User has.
     * @param newEmailId The email Id to be set.
     * @return true upon successful update. Else exception will be thrown.
     * @throws ACLException
     */
	public boolean updateUserEmailId(Long userId, String oldEmailId, String newEmailId) throws ACLException {
		if ((userId == null) || StringUtils.isEmpty(oldEmailId) || StringUtils.isEmpty(newEmailId)) {
			throw new ACLException(ErrorCode.NULL_OBJECT, new Object[] { "userId & oldEmailId & newEmailId" });
		}

		boolean status = false;
		try {
			userDAO.updateUserEmailId(userId, oldEmailId, newEmailId);
			cache.remove(CastrumCacheUtility.USERID_KEY + userId); // remove old cache entry
			cache.remove(CastrumCacheUtility.COMPLETE_USER_LIST_KEY);
			status = true;
		} catch (DuplicateKeyException dare) {
			throw new ACLException(ErrorCode.DUPLICATE_USER_NAME);
		}
		return status;
		
	}
	
    /**
     * Update existing user details. (User Primary information i.e. role/features etc. details)
     * 
     * @param user
     * @return true upon successful update. Else exception will be thrown.
     * @throws ACLException
     */
	public Boolean updateUserPrimaryDetails(User user)
			throws ACLException {
		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
		try {
			userDAO.updateUserPrimaryDetails(user);
		} catch (DuplicateKeyException dare) {
			throw new ACLException(ErrorCode.DUPLICATE_USER_NAME);
		}
		cache.remove(CastrumCacheUtility.USERID_KEY + user.getId()); // remove old cache entry
		cache.remove(CastrumCacheUtility.COMPLETE_USER_LIST_KEY);
		return true;
	}

    /**Enable or disable a user.
     * 
     * @param userId
     * @param disabled Status of the disabled.
     * @return true upon successful update. Else exception will be thrown.
     * @throws ACLException
     */
	public Boolean enableDisableUser(long userId, byte disabled) throws ACLException {
		User user = new User();
		user.setId(userId);
		user.setDisabled(disabled);
		CastrumValidationUtility.validateObject(user, "User", CastrumValidationUtility.VALIDATE_USERID);
		userDAO.enableDisableUser(user);
		cache.remove(CastrumCacheUtility.USERID_KEY + user.getId()); // remove old cache entry
		cache.remove(CastrumCacheUtility.COMPLETE_USER_LIST_KEY);
		return true;
	}
	
	/**Get a users's list of preferences.
	 * 
	 * @param userId
	 * @return
	 * @throws ACLException
	 */
	public List<UserPreferences> getUserPreferences(long userId) throws ACLException {
		List<UserPreferences> userPreferences = (List<UserPreferences>) cache.get(CastrumCacheUtility.USERPREFERENCES_FOR_USERID_KEY + userId);
		if(userPreferences == null){
			userPreferences = userDAO.getUserPreferences(userId);
			if(userPreferences != null){
				cache.put(CastrumCacheUtility.USERPREFERENCES_FOR_USERID_KEY + userId, userPreferences);
			}
		}
		return userPreferences;
	}

	/**
	 * Updates a users's list of preferences.
	 * 	 
	 * @param userPreferences
	 * @return true upon successful update. Else exception will be thrown.
	 * @throws ACLException
	 */
	@Transactional(rollbackFor=Exception.class)
	public boolean setUserPreferences(List<UserPreferences> userPreferences) throws ACLException {
		if(userPreferences == null || userPreferences.isEmpty()){
			return true; // nothing to update
		}
		
		int result=0;
		
		for(UserPreferences up:userPreferences){
			result+=userDAO.insertUserPreferences(up);
		}

		if(result >= 1){			
			cache.remove(CastrumCacheUtility.USERPREFERENCES_FOR_USERID_KEY + userPreferences.get(0).getUserId()); // remove old cache entry
		}
		
		return (result >= 1) ? true : false;
	}
}
