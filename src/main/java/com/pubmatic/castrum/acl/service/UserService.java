/*
 * Declares user account operations. These are creation, detail and credential updates, lookups by
 * id, email or search key, deletion of one or many users with an acting user, enabling or
 * disabling an account, and preferences. Most methods may throw ACLException. getUserByEmail and
 * getUserById are the exceptions and declare no checked exception.
 */
package com.pubmatic.castrum.acl.service;

import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserInfo;
import com.pubmatic.castrum.acl.bean.UserPreferences;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.List;

/**
 * UserService
 * 
 */
public interface UserService {

  User createNewUser(String firstName, String lastName, String email, String password, Long createdBy) throws ACLException;

  Boolean updateUserDetails(User userDetails, User actor) throws ACLException;
  
  /**
   * Looks the account up by email rather than by id, and takes no old password, unlike
   * updateUserPassword.
   */
  boolean updateUserCredentials(String email, String newPassword) throws ACLException;
  
  UserInfo setUserInfo(UserInfo userInfo, User actor) throws ACLException;
  
  User getUserFullDetails(User user) throws ACLException;
  
  User getUserPrimaryInfo(User user) throws ACLException;
  
  UserInfo getUserSecondaryInfo(User user) throws ACLException;
  
  List<User> getMatchingUsers(Long userId, String searchKey) throws ACLException;
  
  List<User> getAllUsersList() throws ACLException;
  
  User getUserByEmail(String emailId);
  
  User getUserById(long userId);
  
  Boolean deleteUser(User user, User actor) throws ACLException;
  
  Boolean deleteUsers(List<User> userList, User actor) throws ACLException;
  
  /**
   * Takes the current password along with the new one, unlike updateUserCredentials.
   */
  boolean updateUserPassword(Long userId, String oldPassword, String newPassword) throws ACLException;
  
  boolean updateUserEmailId(Long userId, String oldEmailId, String newEmailId) throws ACLException;
  
  Boolean updateUserPrimaryDetails(User updatedUserInfoDetails) throws ACLException;
  
  /**
   * The new status is passed as a raw byte value.
   */
  Boolean enableDisableUser(long userId, byte status) throws ACLException;
  
  List<UserPreferences> getUserPreferences(long userId) throws ACLException;
  
  boolean setUserPreferences(List<UserPreferences> userPreferences) throws ACLException;
}
