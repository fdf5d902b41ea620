/*
 * Declares the access-control checks and changes. These cover whether a user may reach a resource,
 * a user group, or a feature at a required permission; granting and revoking resource access; and
 * reading feature permissions or changing a user group's permission on a feature. Every method may
 * throw ACLException.
 */
package com.pubmatic.castrum.acl.service;

import com.pubmatic.castrum.acl.bean.AuthorizationBean;
import com.pubmatic.castrum.acl.bean.Feature;
import com.pubmatic.castrum.acl.bean.Permission;
import com.pubmatic.castrum.acl.bean.Resource;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserGroup;
import com.pubmatic.castrum.acl.exception.ACLException;

/**
 * Authorize user
 *
 */
public interface AuthorizationService {
	boolean hasResourceAccess(User user, Resource resource) throws ACLException;
	boolean grantAccessToResource(User user, Resource resource) throws ACLException;
	boolean revokeAccessToResource(User user, Resource resource) throws ACLException;

	Permission getFeaturePermission(User actor, Feature feature) throws ACLException;
	/**
	 * Unlike getFeaturePermission, this also takes the resource that the feature is used on.
	 */
	Permission getPermission(User actor, Feature feature, Resource resource)  throws ACLException;
	boolean hasGroupAccess(User user, UserGroup userGroup) throws ACLException;
	boolean hasFeatureAccess(User user, Feature feature, Permission requiredPermission) throws ACLException;
	Boolean modifyFeaturePermission(Feature feature, UserGroup usergroup, Permission permission, User actor) throws ACLException;

	/**
	 * Authorize a user with given user credentials and the resource and permissions required to access that resource
	 * @param authorizationBean
	 * @return
	 * @throws ACLException
	 */
	User authorize(AuthorizationBean authorizationBean)	throws ACLException;
}
