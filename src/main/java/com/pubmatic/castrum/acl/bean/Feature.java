/*
 * Serializable bean for one feature: its id, name, description, owning FeatureGroup, the resource
 * type ids it covers and a permission id. Static helpers index a list of features by id and
 * deep-copy maps and lists of features through clone. Clone copies the group and the resource type
 * id list, so adding to or removing from a copy's lists leaves the original unchanged. Each helper
 * returns null for null input.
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

public class Feature implements Serializable
{
    private static final long serialVersionUID = 1L;
    private Long id;
    private String featureName;
    private String description;
    private FeatureGroup featureGroup;
    /**
     * Left out of Jackson JSON reading and writing, though still part of Java serialization.
     */
    @JsonIgnore
    private List<Integer> resourceTypeIds;
    private Integer permissionId;

    @Override
	public Feature clone() {
		Feature f = new Feature();
		f.setDescription(this.description);
		// The group is deep-copied through FeatureGroup.clone; a null group stays null.
		f.setFeatureGroup(this.featureGroup != null ? this.featureGroup.clone() : null);
		f.setFeatureName(this.featureName);
		f.setId(this.id);
		// A null list stays null on the copy rather than becoming empty; otherwise a new ArrayList
		// holds the same Integer values.
		if (this.resourceTypeIds != null) {
			f.setResourceTypeIds(new ArrayList<Integer>(this.resourceTypeIds));
		}
		f.setPermissionId(this.permissionId);
		return f;
	}
    
    /**
     * The map holds the same Feature objects, not copies. On duplicate ids the later entry wins,
     * e.g. two features with id 7 leave only the second. A feature with a null id is stored under
     * the null key, while a null element throws NullPointerException.
     */
    public static Map<Long, Feature> convertFeatureListToMap(List<Feature> features) {

		if (features == null) {
			return null;
		}

		Map<Long, Feature> featureMap = new HashMap<Long, Feature>();

		for (Feature f : features) {
			featureMap.put(f.getId(), f);
		}
		return featureMap;
	}
    
    /**
     * Keeps the same keys but clones every value; a null value in the source map throws
     * NullPointerException at clone.
     */
    public static Map<Long, Feature> getClonedFeatureMap(
	    Map<Long, Feature> featuresMap) {
	if (featuresMap == null) {
	    return null;
	}

	Map<Long, Feature> featuresMapClone = new HashMap<Long, Feature>();

	Set<Long> featureIds = featuresMap.keySet();

	for (Long id : featureIds) {
	    featuresMapClone.put(id, featuresMap.get(id).clone());
	}

	return featuresMapClone;
    }
    
    /**
     * Returns a new ArrayList of clones in the collection's iteration order; an empty collection
     * gives an empty list.
     */
    public static List<Feature> getClonedFeatureList(
	    Collection<Feature> features) {

	if (features == null) {
	    return null;
	}

	List<Feature> clonedFeatures = new ArrayList<Feature>();

	for (Feature f : features) {
	    clonedFeatures.add(f.clone());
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
     * @return the featureName
     */
    public String getFeatureName() {
        return featureName;
    }

    /**
     * @param featureName the featureName to set
     */
    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the featureGroup
     */
    public FeatureGroup getFeatureGroup() {
        return featureGroup;
    }

    /**
     * @param featureGroup the featureGroup to set
     */
    public void setFeatureGroup(FeatureGroup featureGroup) {
        this.featureGroup = featureGroup;
    }

    /**
     * @param permissionId the permissionId to set
     */
    public void setPermissionId(Integer permissionId) {
        this.permissionId = permissionId;
    }

    /**
     * @return the permissionId
     */
    public Integer getPermissionId() {
        return permissionId;
    }

    /**
     * @return the resourceTypeIds
     */
    public List<Integer> getResourceTypeIds() {
        return resourceTypeIds;
    }

    /**
     * @param resourceTypeIds the resourceTypeIds to set
     */
    public void setResourceTypeIds(List<Integer> resourceTypeIds) {
        this.resourceTypeIds = resourceTypeIds;
    }

}
