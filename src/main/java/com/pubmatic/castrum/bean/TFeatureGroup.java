/*
 * Serializable feature group for the login store: id, name, parent group id, allowed group types
 * and the ids of its features, which the login test counts per group.
 */
package com.pubmatic.castrum.bean;

import java.io.Serializable;
import java.util.List;

public class TFeatureGroup implements Serializable{

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private long parentFeatureGroupId;
	private List<TGroupType> groupTypes;
	private List<Long> featureIds;

	/**
	 * The Long id is unboxed, so null throws NullPointerException. Both lists are stored as
	 * passed, not copied.
	 */
	public TFeatureGroup(Long id, String name, long parentFeatureGroupId,
			List<TGroupType> groupTypes, List<Long> featureIds) {
		super();
		this.id = id;
		this.name = name;
		this.parentFeatureGroupId = parentFeatureGroupId;
		this.groupTypes = groupTypes;
		this.featureIds = featureIds;
	}
	public List<Long> getFeatureIds() {
		return featureIds;
	}
}
