/*
 * Serializable account record holding the id, names, email, password, creator id, a disabled flag
 * and optional secondary UserInfo. clone gives a copy whose UserInfo can be edited without
 * touching the original.
 */
package com.pubmatic.castrum.acl.bean;

import java.io.Serializable;

public class User implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long id;
	private String firstName;
	private String lastName;
	private String email;
	private String password;
	private Long createdBy;
	/**
	 * Primitive byte, so it reads 0 when it was never set.
	 */
	private byte disabled;
	private UserInfo userInfo;

	public User() {
	}

	/**
	 * Sets only the id; the tests wrap ids read back from SQL inserts this way.
	 */
	public User(Long userId) {
		this.id = userId;
	}

	@Override
	public User clone() {
		User user = new User(this.id);
		user.setFirstName(this.firstName);
		user.setLastName(this.lastName);
		user.setEmail(this.email);
		user.setPassword(this.password);
		user.setCreatedBy(this.createdBy);
		user.setDisabled(this.disabled);
		// A null userInfo stays null on the copy. Otherwise a fresh UserInfo gets the three
		// fields, so a field added to UserInfo must also be copied here.
		if (this.userInfo != null) {
			UserInfo info = new UserInfo();
			info.setUserId(this.userInfo.getUserId());
			info.setAvatarUrl(this.userInfo.getAvatarUrl());
			info.setContactNumber(this.userInfo.getContactNumber());
			user.setUserInfo(info);
		}
		return user;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public byte getDisabled() {
		return disabled;
	}

	public void setDisabled(byte disabled) {
		this.disabled = disabled;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
