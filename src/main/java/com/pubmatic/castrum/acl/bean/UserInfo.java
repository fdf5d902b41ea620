/*
 * Serializable holder of a user's avatar URL and contact number, keyed by user id. User.clone
 * copies exactly these three fields into a new instance, so any new field here must be added there
 * too.
 */
package com.pubmatic.castrum.acl.bean;

import java.io.Serializable;

/**
 * Secondary information of a user.
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long userId;
	private String avatarUrl;
	private String contactNumber;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}
}
