/*
 * Web service contract for login, which turns a username and password token into a User or raises
 * ACLException, and for logout.
 */
package com.pubmatic.castrum.acl.api;

import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UsernamePasswordToken;
import com.pubmatic.castrum.acl.exception.ACLException;

import javax.jws.WebService;

@WebService
public interface SecurityWebService {

    User login(UsernamePasswordToken usernamePasswordToken) throws ACLException;
    boolean logout(User user);
    
}
