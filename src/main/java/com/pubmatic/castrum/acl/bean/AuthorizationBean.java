package com.pubmatic.castrum.acl.bean;

/**
 * What a request asks to be authorized for: a user, an optional resource and the features with the
 * permission they need.
 */
public class AuthorizationBean {

	private long userId;
	private ResourceType resourceType = ResourceType.NOT_PROVIDED;
	private Long resourceId;
	private long[] featureIds;
	private Permission permission;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public ResourceType getResourceType() {
		return resourceType;
	}

	public void setResourceType(ResourceType resourceType) {
		this.resourceType = resourceType;
	}

	public Long getResourceId() {
		return resourceId;
	}

	public void setResourceId(Long resourceId) {
		this.resourceId = resourceId;
	}

	public long[] getFeatureIds() {
		return featureIds;
	}

	public void setFeatureIds(long[] featureIds) {
		this.featureIds = featureIds;
	}

	public Permission getPermission() {
		return permission;
	}

	public void setPermission(Permission permission) {
		this.permission = permission;
	}
}
