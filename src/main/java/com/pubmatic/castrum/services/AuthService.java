/*
 * Adds no members of its own; it offers exactly the login methods inherited from TAuthService.
 */
package com.pubmatic.castrum.services;

public interface AuthService extends TAuthService {

}
