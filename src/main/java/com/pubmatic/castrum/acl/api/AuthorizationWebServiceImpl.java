/*
 * Exposes the three access checks of AuthorizationWebService as a SOAP endpoint whose contract
 * comes from a classpath WSDL. Each call goes unchanged to an injected AuthorizationService, which
 * supplies the boolean and any ACLException that propagates. The service must be set through the
 * setter before the first request; until then each method throws NullPointerException.
 */
package com.pubmatic.castrum.acl.api;

import com.pubmatic.castrum.acl.bean.Resource;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.service.AuthorizationService;

import javax.jws.WebService;

@WebService(
        endpointInterface = "com.pubmatic.castrum.acl.api.AuthorizationWebService",
        wsdlLocation = "classpath:wsdl/AuthorizionService.wsdl")
public class AuthorizationWebServiceImpl implements AuthorizationWebService {

    /**
     * Package-private and assigned only by the setter, so the endpoint keeps no per-request state.
     */
    AuthorizationService authorizationService;

    public void setAuthorizationService(AuthorizationService authorizationService) {
        this.authorizationService = authorizationService;
    }

    @Override
    public boolean hasResourceAccess(User user, Resource resource) throws ACLException {
        return this.authorizationService.hasResourceAccess(user, resource);
    }

    @Override
    public boolean grantAccessToResource(User user, Resource resource) throws ACLException {
        return this.authorizationService.grantAccessToResource(user, resource);
    }

    @Override
    public boolean revokeAccessToResource(User user, Resource resource) throws ACLException {
        return this.authorizationService.revokeAccessToResource(user, resource);
    }
}
