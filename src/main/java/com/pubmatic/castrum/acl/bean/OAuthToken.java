package com.pubmatic.castrum.acl.bean;

public class OAuthToken extends AuthenticationToken
{
    private String accessToken;

    private String tokenSecret;

    /**
     * Gets the accessToken
     *
     * @return value of accessToken
	 */
	public String getAccessToken() {
		return accessToken;
	}

	/**
     * Sets the accessToken
     *
     * @param accesstoken
     */
	public void setAccessToken(String accesstoken) {
		this.accessToken = accesstoken;
	}

	/**
     * Gets the tokenSecret
     *
     * @return value of tokenSecret
     */
	public String getTokenSecret() {
		return tokenSecret;
	}

	/**
     * Sets the tokenSecret
     *
     * @param tokenSecret
     */
	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	@Override
	public String getPrincipal() {
		return getAccessToken();
	}

	@Override
	public String getCredentials() {
		return getTokenSecret();
	}
}
