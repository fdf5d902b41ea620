/*
 * Serializable pair of a resource id and a resource type id, held as primitives, so an instance
 * built with the no-arg constructor reads 0 for both.
 */
package com.pubmatic.castrum.bean;

import java.io.Serializable;

public class TResource implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private long resourceId;
	private int resourceTypeId;
	
	public TResource() {
		super();
	}
	
	/**
	 * The boxed arguments are unboxed on assignment, so passing null throws NullPointerException.
	 */
	public TResource(Long resourceId, Integer resourceTypeId) {
		super();
		this.resourceId = resourceId;
		this.resourceTypeId = resourceTypeId;
	}
	public long getResourceId() {
		return resourceId;
	}
	public void setResourceId(long resourceId) {
		this.resourceId = resourceId;
	}
	public int getResourceTypeId() {
		return resourceTypeId;
	}
	public void setResourceTypeId(int resourceTypeId) {
		this.resourceTypeId = resourceTypeId;
	}
}
