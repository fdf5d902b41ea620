package com.pubmatic.castrum.acl.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Pairs one group with the features mapped to it. The list is stored and returned as passed,
 * without copying.
 */
public class UserGroupFeatureMapping implements Serializable {


	private static final long serialVersionUID = 1L;
	private UserGroup group;
	private List<Feature> mappedFeatures ;

	/**
	 * Setter
	 * @param mappedFeatures the mappedFeatures to set
	 */
	public void setMappedFeatures(List<Feature> mappedFeatures) {
		this.mappedFeatures = mappedFeatures;
	}
	/**
	 * Getter
	 * @return the mappedFeatures
	 */
	public List<Feature> getMappedFeatures() {
		return mappedFeatures;
	}
	/**
	 * Setter
	 * @param group the group to set
	 */
	public void setGroup(UserGroup group) {
		this.group = group;
	}
	/**
	 * Getter
	 * @return the group
	 */
	public UserGroup getGroup() {
		return group;
	}



}
