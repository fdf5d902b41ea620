package com.pubmatic.castrum.acl.bean;

/**
 * One whitelisted IP address of an API user.
 */
public class WhiteListedUserIpAddress {

	private String ipAddress;
	private Long userId;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
