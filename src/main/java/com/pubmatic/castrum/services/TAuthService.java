/*
 * Declares two ways to authenticate, by username and password or by an OAuth token, each yielding
 * a TUserAuthSore or throwing APIException.
 */
package com.pubmatic.castrum.services;

import com.pubmatic.castrum.bean.TUserAuthSore;
import com.pubmatic.castrum.exceptions.APIException;

public interface TAuthService {
	public TUserAuthSore login(String username, String password)
			throws APIException;

	public TUserAuthSore loginByOAuth(String oauthToken) throws APIException;
}
