/*
 * Serializable login-store view of a user: id, email and names, with getters only for id and
 * email. The constructor unboxes the Long id, so a null id fails.
 */
package com.pubmatic.castrum.bean;

import java.io.Serializable;

public class TUser implements Serializable{

	private static final long serialVersionUID = 1L;

	private long id;
	private String email;
	private String firstName;
	private String lastName;

	public TUser(Long id, String email, String firstName, String lastName) {
		super();
		this.id = id;
		this.email = email;
		this.firstName = firstName;
		this.lastName = lastName;
	}
	public long getId() {
		return id;
	}
	public String getEmail() {
		return email;
	}
}
