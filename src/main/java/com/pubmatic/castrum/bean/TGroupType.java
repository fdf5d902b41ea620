/*
 * Serializable id-name pair for a group type in the login store. A null constructor id fails on
 * unboxing.
 */
package com.pubmatic.castrum.bean;

import java.io.Serializable;

public class TGroupType implements Serializable{

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;

	public TGroupType(Long id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	public long getId() {
		return id;
	}
}
