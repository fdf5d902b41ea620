/*
 * Authentication token that carries a user name and a password. It exposes them to the
 * AuthenticationToken contract as the principal and the credentials, and the tests pass the stored
 * email as the user name.
 */
package com.pubmatic.castrum.acl.bean;

public class UsernamePasswordToken extends AuthenticationToken
{
	private String userName;

	private String password;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String getPrincipal() {
		return getUserName();
	}

	@Override
	public String getCredentials() {
		return getPassword();
	}
}
