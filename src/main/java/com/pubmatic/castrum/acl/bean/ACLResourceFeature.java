/*
 * Serializable value object that ties one feature id to one resource id of a given resource type
 * id. It has only getters and setters and no validation, so any field may be null until it is set.
 */
package com.pubmatic.castrum.acl.bean;

import java.io.Serializable;

/**
 * Maps a feature to one resource of a resource type.
 */
public class ACLResourceFeature implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long featureId;
	private Long resourceId;
	private Integer resourceTypeId;

	public Long getFeatureId() {
		return featureId;
	}

	public void setFeatureId(Long featureId) {
		this.featureId = featureId;
	}

	public Long getResourceId() {
		return resourceId;
	}

	public void setResourceId(Long resourceId) {
		this.resourceId = resourceId;
	}

	public Integer getResourceTypeId() {
		return resourceTypeId;
	}

	public void setResourceTypeId(Integer resourceTypeId) {
		this.resourceTypeId = resourceTypeId;
	}
}
