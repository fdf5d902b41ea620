/*
 * Serializable feature record given to other applications in the login store: id, name,
 * description, its feature group and a permission id. Only the permission id has a getter.
 */
package com.pubmatic.castrum.bean;

import java.io.Serializable;

public class TFeature implements Serializable{

	private static final long serialVersionUID = 1L;

	private long id;
	private String featureName;
	private String description;
	private TFeatureGroup featureGroup;
	private Integer permissionId;

	/**
	 * The Long id is unboxed into a primitive field, so a null id throws NullPointerException.
	 */
	public TFeature(Long id, String featureName, String description,
			TFeatureGroup featureGroup, Integer permissionId) {
		super();
		this.id = id;
		this.featureName = featureName;
		this.description = description;
		this.featureGroup = featureGroup;
		this.permissionId = permissionId;
	}
	public Integer getPermissionId() {
		return permissionId;
	}
}
