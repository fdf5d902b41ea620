/*
 * Serializable id-and-name pair for a group type.
 */
package com.pubmatic.castrum.acl.bean;

import java.io.Serializable;

public class GroupType implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long id;
	private String name;

	@Override
	public GroupType clone() {
		GroupType gt = new GroupType();
		gt.setId(this.id);
		gt.setName(this.name);
		return gt;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
