/*
 * Serializable container for authorization data: resource lists grouped by TResourceType, plus
 * feature groups and features, each keyed by a Long id. The constructors and setters keep the
 * given map references, so a caller that changes a map afterwards changes this store too. The
 * no-arg constructor leaves all three maps null.
 */
package com.pubmatic.castrum.bean;

import com.pubmatic.castrum.enums.TResourceType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TAuthStore implements Serializable{
	private static final long serialVersionUID = 559386113668091131L;
	/**
	 * Each type maps to a list, so several resources can share one type.
	 */
	private Map<TResourceType, List<TResource>>  resourceMap;
	/**
	 * Keys are Long, so a lookup with an Integer key such as 5 does not match a stored 5L, because
	 * the boxed types differ.
	 */
	private Map<Long,TFeatureGroup>featureGroupMap;
	private Map<Long,TFeature>  featureMap;
	
	
	public TAuthStore() {
		super();
	}
	public TAuthStore(Map<TResourceType, List<TResource>> resourceMap,
			Map<Long, TFeatureGroup> featureGroupMap,
			Map<Long, TFeature> featureMap) {
		super();
		this.resourceMap = resourceMap;
		this.featureGroupMap = featureGroupMap;
		this.featureMap = featureMap;
	}
	public Map<TResourceType, List<TResource>> getResourceMap() {
		return resourceMap;
	}
	public void setResourceMap(Map<TResourceType, List<TResource>> resourceMap) {
		this.resourceMap = resourceMap;
	}
	public Map<Long, TFeatureGroup> getFeatureGroupMap() {
		return featureGroupMap;
	}
	public void setFeatureGroupMap(Map<Long, TFeatureGroup> featureGroupMap) {
		this.featureGroupMap = featureGroupMap;
	}
	public Map<Long, TFeature> getFeatureMap() {
		return featureMap;
	}
	public void setFeatureMap(Map<Long, TFeature> featureMap) {
		this.featureMap = featureMap;
	}
	
}
