/*
 * Publishes SecurityWebService as a SOAP endpoint bound to a classpath WSDL and hands login and
 * logout straight to an injected AuthenticationService. Login logs the incoming token at debug
 * level before authenticating; logout returns whatever the service reports. The service must be
 * injected through the setter before the first call.
 */
package com.pubmatic.castrum.acl.api;

import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UsernamePasswordToken;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.service.AuthenticationService;

import javax.jws.WebService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@WebService(
        endpointInterface = "com.pubmatic.castrum.acl.api.SecurityWebService",
        wsdlLocation = "classpath:wsdl/SecurityService.wsdl")
public class SecurityWebServiceImpl implements SecurityWebService
{
    /** The logger instance. */
    private static final Log log = LogFactory.getLog(SecurityWebServiceImpl.class);

    private AuthenticationService authenticationService;

    public void setAuthenticationService(AuthenticationService authenticationService) {
        this.authenticationService = authenticationService;
    }

    @Override
    public User login(UsernamePasswordToken usernamePasswordToken) throws ACLException{
        // The message string, including the token's toString, is built even when debug logging is
        // off, because concatenation runs before the call.
        log.debug("Recieved request ==> "+ usernamePasswordToken);
        return authenticationService.authenticate(usernamePasswordToken);
    }

    @Override
    public boolean logout(User user)
    {
        return authenticationService.logout(user);
    }

}
