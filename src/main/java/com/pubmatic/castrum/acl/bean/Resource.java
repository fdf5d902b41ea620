/*
 * Serializable resource identified by a resource id and a resource type id. Equality and hashing
 * use that pair, so instances work in sets and as map keys. A static helper deep-copies a map from
 * ResourceType to resource lists.
 */
package com.pubmatic.castrum.acl.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Resource implements Serializable, IResource{

    private static final long serialVersionUID = 1L;

    public Resource() {
    }

    public Resource(Long resourceId)
    {
        this.resourceId  = resourceId;
    }

    Long resourceId;
    Integer resourceTypeId;

    @Override
	public Resource clone() {
		Resource res = new Resource();
		res.setResourceId(this.resourceId);
		res.setResourceTypeId(this.resourceTypeId);
		return res;
	}

    /**
     * ResourceType keys are enum constants and are shared, while every Resource in each list is
     * cloned; a null element in a list throws NullPointerException.
     */
    public static Map<ResourceType, List<Resource>> getResourceMapClone(
	    Map<ResourceType, List<Resource>> userResourceMap) {

	if (userResourceMap == null) {
	    return null;
	}

	Map<ResourceType, List<Resource>> urMapClone = new HashMap<ResourceType, List<Resource>>();

	Set<ResourceType> resourceTypes = userResourceMap.keySet();
	List<Resource> resources = null;
	List<Resource> resourcesClone = null;

	for (ResourceType rt : resourceTypes) {

	    resources = userResourceMap.get(rt);

	    // A type whose list is null is left out of the copy rather than mapped to null, so the
	    // clone can have fewer keys than the source.
	    if (resources != null) {
		resourcesClone = new ArrayList<Resource>();

		for (Resource r : resources) {
		    resourcesClone.add(r.clone());
		}

		urMapClone.put(rt, resourcesClone);
	    }
	}

	return urMapClone;
    }

    @Override
    public Integer getResourceTypeId() {
	return resourceTypeId;
    }

    public void setResourceTypeId(Integer resourceTypeId) {
	this.resourceTypeId = resourceTypeId;
    }

    @Override
    public String toString() {
	return "Res id=" + this.resourceId + ", Resource Type="
		+ this.resourceTypeId;
    }

	@Override
	public Long getResourceId() {
		return this.resourceId;
	}

	public void setResourceId(Long resourceId) {
		this.resourceId = resourceId;
	}

	@Override
	public boolean equals(Object obj) {

		// Both fields are compared null-safely, so two Resources with null ids and equal type ids
		// are equal; instanceof also admits subclass instances.
		if (obj == null)
			return false;

		if (!(obj instanceof Resource))
			return false;

		Resource other = (Resource)obj;

		if (!Objects.equals(resourceId, other.resourceId))
			return false;
		if (!Objects.equals(resourceTypeId, other.resourceTypeId))
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = prime;

		// The hash is 31 plus both component hashes, e.g. id 5 and type 2 give 38. Equal pairs
		// give equal sums, as equals requires, and swapped values such as id 2 and type 5 share a
		// hash.
		result += (resourceId == null) ? 0 : resourceId.hashCode();
		result += (resourceTypeId == null) ? 0 : resourceTypeId.hashCode();
		return result;
	}

}
