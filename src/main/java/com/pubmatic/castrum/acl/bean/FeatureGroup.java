/*
 * Serializable bean for a named group of features, with an optional parent group id, the group
 * types it applies to and the ids of the features it contains. Its clone copies both lists into
 * new ArrayLists while sharing their elements. The static helpers build an id-keyed map from a
 * list or deep-copy maps and lists of groups through that clone, returning null for null input.
 * Feature.clone relies on this clone for its group.
 */
package com.pubmatic.castrum.acl.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnore;

public class FeatureGroup implements Serializable
{
    private static final long serialVersionUID = 1L;
    private Long id;
    private String name;
    private Long parentFeatureGroupId;
    /**
     * Left out of Jackson JSON, so JSON clients see the feature ids but not the group types.
     */
    @JsonIgnore
    private List<GroupType> groupTypes;
    private List<Long> featureIds;
    
    @Override
    public FeatureGroup clone()
    {
	FeatureGroup fg = new FeatureGroup();
	// Only the list is new; the GroupType elements are shared with the original, and a null list
	// stays null.
	fg.setGroupTypes(this.groupTypes != null ? new ArrayList<GroupType>(this.groupTypes) : null);

	fg.setId(this.id);
	fg.setName(this.name);
	fg.setParentFeatureGroupId(this.parentFeatureGroupId);
	// Long ids are immutable, so a new list of the same values is a full copy.
	fg
		.setFeatureIds(this.featureIds != null ? new ArrayList<Long>(
			this.featureIds) : null);

	return fg;
    }

    /**
     * The map holds the original objects, not clones; a later group with the same id replaces an
     * earlier one.
     */
    public static Map<Long, FeatureGroup> convertFeatureGroupListToMap(
	    List<FeatureGroup> featureGroups) {

	if (featureGroups == null) {
	    return null;
	}

	Map<Long, FeatureGroup> featureGroupsMapClone = new HashMap<Long, FeatureGroup>();

	for (FeatureGroup fg : featureGroups) {
	    featureGroupsMapClone.put(fg.getId(), fg);
	}

	return featureGroupsMapClone;
    }

    /**
     * Each value is cloned under its original key; a null value throws NullPointerException.
     */
    public static Map<Long, FeatureGroup> getClonedFeatureGroupsMap(
	    Map<Long, FeatureGroup> featureGroupsMap) {

	if (featureGroupsMap == null) {
	    return null;
	}

	Map<Long, FeatureGroup> featureGroupsMapClone = new HashMap<Long, FeatureGroup>();

	Set<Long> featureGroupIds = featureGroupsMap.keySet();

	for (Long id : featureGroupIds) {
	    featureGroupsMapClone.put(id, featureGroupsMap.get(id).clone());
	}

	return featureGroupsMapClone;
    }

    /**
     * Copies in iteration order; an empty collection gives an empty list and a null element throws
     * NullPointerException.
     */
    public static List<FeatureGroup> getClonedFeatureGroupsList(
	    Collection<FeatureGroup> featureGroups) {

	if (featureGroups == null) {
	    return null;
	}

	List<FeatureGroup> clonedFeatures = new ArrayList<FeatureGroup>();

	for (FeatureGroup fg : featureGroups) {
	    clonedFeatures.add(fg.clone());
	}

	return clonedFeatures;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the parentFeatureGroupId
     */
    public Long getParentFeatureGroupId() {
        return parentFeatureGroupId;
    }

    /**
     * @param parentFeatureGroupId the parentFeatureGroupId to set
     */
    public void setParentFeatureGroupId(Long parentFeatureGroupId) {
        this.parentFeatureGroupId = parentFeatureGroupId;
    }

    /**
     * @param groupType the groupTypes to set
     */
    public void setGroupTypes(List<GroupType> groupType) {
        this.groupTypes = groupType;
    }

    /**
     * @return the groupTypes
     */
    public List<GroupType> getGroupTypes() {
        return groupTypes;
    }

    /**
     * @param featureIds the featureIds to set
     */
    public void setFeatureIds(List<Long> featureIds) {
        this.featureIds = featureIds;
    }

    /**
     * @return the featureIds
     */
    public List<Long> getFeatureIds() {
        return featureIds;
    }

}
