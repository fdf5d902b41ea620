/*
 * Serializable record of a single preference, as a name and a string value for a user id. A user
 * with several preferences needs several instances, because each holds only one name-value pair.
 */
package com.pubmatic.castrum.acl.bean;

import java.io.Serializable;

/**
 * One named preference value of a user.
 */
public class UserPreferences implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long userId;
	private String name;
	private String value;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
