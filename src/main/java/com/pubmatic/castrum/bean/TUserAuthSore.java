/*
 * Serializable bundle of one TUser, a set of TGroupType, a TAuthStore and a String token, with
 * plain getters and setters that store references as given.
 */
package com.pubmatic.castrum.bean;

import java.io.Serializable;
import java.util.Set;

public class TUserAuthSore implements Serializable{
	private static final long serialVersionUID = 1L;
	private TUser user;
	private Set<TGroupType> groupTypes;
	private TAuthStore userAuthStore;
	private String pubToken;
	public TUserAuthSore() {
		super();
	}
	/**
	 * pubToken is typed Object but cast to String, so any non-String value throws
	 * ClassCastException here, while null passes through as null.
	 */
	public TUserAuthSore(TUser user, Set<TGroupType> groupTypes,
			TAuthStore userAuthStore, Object pubToken) {
		super();
		this.user = user;
		this.groupTypes = groupTypes;
		this.userAuthStore = userAuthStore;
		this.pubToken = (String) pubToken;
	}
	public TUser getUser() {
		return user;
	}
	public void setUser(TUser user) {
		this.user = user;
	}
	public Set<TGroupType> getGroupTypes() {
		return groupTypes;
	}
	public void setGroupTypes(Set<TGroupType> groupTypes) {
		this.groupTypes = groupTypes;
	}
	public TAuthStore getUserAuthStore() {
		return userAuthStore;
	}
	public void setUserAuthStore(TAuthStore userAuthStore) {
		this.userAuthStore = userAuthStore;
	}
	public String getPubToken() {
		return pubToken;
	}
	public void setPubToken(String pubToken) {
		this.pubToken = pubToken;
	}
	
	
	
}
