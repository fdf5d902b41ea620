package com.pubmatic.castrum.acl.service;

import com.pubmatic.castrum.acl.bean.AuthenticationToken;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.exception.ACLException;

/**
 * Authenticate user
 * 
 */
public interface AuthenticationService {
  /**
   * Authenticate User & save their credentials in cache
   * @param authenticationToken
   * @return User
   * @throws ACLException
   */
  User authenticate(AuthenticationToken authenticationToken) throws ACLException;

  /**
   * Logout @actor and remove credentials from cache
   * @param actor
   */
  boolean logout(User actor);
  
  /**
   * return authToken for userId
   * @param userId
   * @return String
   */
  String getAuthToken(long userId);
}
