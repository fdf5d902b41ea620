package com.pubmatic.castrum.acl.api;

import com.pubmatic.castrum.acl.bean.Resource;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.exception.ACLException;

import javax.jws.WebService;

@WebService
public interface AuthorizationWebService
{
    /**
	 * This API checks whether the given resource can be accessed by the specified user.
	 * returns <code>true</code> if user can access the resource; <code>false</code> otherwise.
	 *
	 * @param user
	 * @param resource
	 * @return true: if user can access the given resource
	 *         false: if user cannot access the given resource
	 * @throws com.pubmatic.castrum.acl.exception.ACLException
	 *
	 */
    public boolean hasResourceAccess(User user, Resource resource) throws ACLException;

    /**
     * This method grants permission on a resource to a user.
     * @param user
     * @param resource : the resource the user is supposed to access
     *
     * @return true: if access has been granted on the given resource
     *         false: if access has not been granted on the given resource
     * @throws com.pubmatic.castrum.acl.exception.ACLException
     *
     */
	 public boolean grantAccessToResource(User user, Resource resource) throws ACLException;

	/**
     * This method revokes permission on a resource for a given user.
     *
     * @param user
     * @param resource the resource the user is supposed to access
     *
     */
	 public boolean revokeAccessToResource(User user, Resource resource) throws ACLException;
}
