/*
 * Authenticates a user by username and password or by OAuth access token, then builds a
 * TUserAuthSore login result. Both login paths build a token and pass it to getTUserAuthSore,
 * which calls authenticate, gathers group types, resources, features and feature groups from four
 * mapping services, and hands them to ThriftUtility. ACLException from any of these steps is
 * rethrown as APIException. login then attaches a stored or newly created auth token, while
 * loginByOAuth attaches the caller's access token unchanged.
 */
package com.pubmatic.castrum.acl.service.impl;

import com.pubmatic.castrum.acl.bean.AuthenticationToken;
import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.Feature;
import com.pubmatic.castrum.acl.bean.FeatureGroup;
import com.pubmatic.castrum.acl.bean.GroupType;
import com.pubmatic.castrum.acl.bean.OAuthToken;
import com.pubmatic.castrum.acl.bean.Resource;
import com.pubmatic.castrum.acl.bean.ResourceType;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UsernamePasswordToken;
import com.pubmatic.castrum.acl.dao.UserDAO;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.service.AuthenticationService;
import com.pubmatic.castrum.acl.service.UserFeatureGroupMappingService;
import com.pubmatic.castrum.acl.service.UserFeatureMappingService;
import com.pubmatic.castrum.acl.service.UserGroupUserMappingService;
import com.pubmatic.castrum.acl.service.UserResourceService;
import com.pubmatic.castrum.acl.util.CastrumCacheUtility;
import com.pubmatic.castrum.acl.util.KeyUtility;
import com.pubmatic.castrum.acl.util.ThriftUtility;
import com.pubmatic.castrum.acl.validator.UsernamePasswordTokenValidator;
import com.pubmatic.castrum.bean.TUserAuthSore;
import com.pubmatic.castrum.exceptions.APIException;
import com.pubmatic.castrum.services.AuthService;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.stereotype.Service;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

@Service
public class AuthenticationServiceImpl implements AuthenticationService, AuthService {
	/**
	 * These dependencies are only ever assigned by the setters below, so each stays null until its
	 * setter runs, and the login paths use all of them.
	 */
	private UserDAO userDAO;
	private KeyUtility keyUtility;
	private UserResourceService userResourceService;
	private UserFeatureMappingService userFeatureMappingService;
	private UserFeatureGroupMappingService userFeatureGroupMappingService;
	UserGroupUserMappingService userGroupUserMappingService;

	public void setUserDAO(UserDAO userDAO) {
		this.userDAO = userDAO;
	}

	public void setKeyUtility(KeyUtility keyUtility) {
		this.keyUtility = keyUtility;
	}
	
	public void setUserResourceService(UserResourceService userResourceService) {
		this.userResourceService = userResourceService;
	}

	public void setUserFeatureMappingService(
			UserFeatureMappingService userFeatureMappingService) {
		this.userFeatureMappingService = userFeatureMappingService;
	}

	public void setUserFeatureGroupMappingService(
			UserFeatureGroupMappingService userFeatureGroupMappingService) {
		this.userFeatureGroupMappingService = userFeatureGroupMappingService;
	}

	public void setUserGroupUserMappingService(
			UserGroupUserMappingService userGroupUserMappingService) {
		this.userGroupUserMappingService = userGroupUserMappingService;
	}

	@Override
	public User authenticate(AuthenticationToken authToken) throws ACLException {
		User user = null;
		// A new validator is made per call; any validation error stops the method before the DAO
		// is queried, and the whole Errors object goes into the ACLException.
		Validator validator = new UsernamePasswordTokenValidator();
        Errors errors = new BeanPropertyBindingResult(authToken, "authToken");
        ValidationUtils.invokeValidator(validator, authToken, errors);
        if (errors.getErrorCount() > 0) {
            throw new ACLException(errors);
        }
        // The same key from getSampleTwo is also passed to the DAO in getAuthToken.
        String encryptionkey = keyUtility.getSampleTwo();
        // Any token that is not an OAuthToken is cast to UsernamePasswordToken, so another subtype
        // would raise ClassCastException here.
        if(authToken instanceof OAuthToken){
        	 user = userDAO.getUserByOAuthToken((OAuthToken)authToken, encryptionkey);
        }else{
        	user = userDAO.getUserByUserNamePassword((UsernamePasswordToken)authToken, encryptionkey);
        }
        // A null DAO result means no match and is reported as INCORRECT_CREDENTIAL, so callers
        // never receive a null user.
        if(user != null) {
            return user;
        } else {
            throw new ACLException(ErrorCode.INCORRECT_CREDENTIAL);
        }
	}

	@Override
	public boolean logout(User user) {
		try {
			// An ACLException from the cache removal is turned into false, but a null user still
			// throws NullPointerException here.
			return CastrumCacheUtility.removeCacheForUser(user.getId());
		} catch (ACLException e) {
			return false;
		}
	}

	@Override
	public TUserAuthSore login(String userName, String password) throws APIException {

		UsernamePasswordToken authToken = new UsernamePasswordToken();
		authToken.setUserName(userName);
		authToken.setPassword(password);
		// If authentication or data gathering fails, APIException is thrown here before any auth
		// token is looked up or created.
		TUserAuthSore userAuthSore = getTUserAuthSore(authToken);
		long userId = userAuthSore.getUser().getId();
		String authenticationToken = getAuthToken(userId);
		userAuthSore.setPubToken(authenticationToken);
		return userAuthSore;
	}

	@Override
	public synchronized String getAuthToken(long userId) {
		String encryptionKey = keyUtility.getSampleTwo();
		String authenticationToken = userDAO.getUserToken(encryptionKey, userId);
		if (authenticationToken == null || authenticationToken.isEmpty()) {
			// For example, the UUID 123e4567-e89b-12d3-a456-426614174000 becomes the 32-character
			// token 123e4567e89b12d3a456426614174000.
			authenticationToken = UUID.randomUUID().toString().replace("-", "");
			userDAO.createAuthenticationToken(authenticationToken,encryptionKey, userId);
		}
		return authenticationToken;
	}

	@Override
	public TUserAuthSore loginByOAuth(String accessToken) throws APIException {
		OAuthToken authToken = new OAuthToken();
		authToken.setAccessToken(accessToken);
		// The access token is set as both access token and secret, and it is returned as pubToken
		// without creating or storing a token.
		authToken.setTokenSecret(accessToken);
		TUserAuthSore userAuthSore = getTUserAuthSore(authToken);
		userAuthSore.setPubToken(accessToken);
		return userAuthSore;
	}

	private TUserAuthSore getTUserAuthSore(AuthenticationToken authToken)
			throws APIException {
		TUserAuthSore userAuthSore;
		try {
			User user = authenticate(authToken);
			List<GroupType> groupTypes = userGroupUserMappingService
					.getAllMappedGroupTypesForUser(user);
			Map<ResourceType, List<Resource>> userResMap = userResourceService
					.getUserResources(user);
			Map<Long, Feature> featureMap = userFeatureMappingService
					.getAllFeaturesMapForUser(user);
			Map<Long, FeatureGroup> featureGroupMap = userFeatureGroupMappingService
					.getUserFeatureGroupsMap(user);
			// All four lookups run only after authenticate succeeds, each keyed by the same User.
			userAuthSore = ThriftUtility.genrateUserAuthSore(user,
					groupTypes, userResMap, featureMap, featureGroupMap);
		} catch (ACLException e) {
			// Only ACLException is converted, keeping its error code and message; any other
			// exception passes through unchanged.
			e.printStackTrace();
			throw new APIException(e.getErrorcode(), e.getMessage());
		}
		return userAuthSore;
	}
}
