package com.pubmatic.castrum.acl.util;

import com.pubmatic.castrum.acl.bean.Feature;
import com.pubmatic.castrum.acl.bean.FeatureGroup;
import com.pubmatic.castrum.acl.bean.GroupType;
import com.pubmatic.castrum.acl.bean.Resource;
import com.pubmatic.castrum.acl.bean.ResourceType;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.bean.TAuthStore;
import com.pubmatic.castrum.bean.TFeature;
import com.pubmatic.castrum.bean.TFeatureGroup;
import com.pubmatic.castrum.bean.TGroupType;
import com.pubmatic.castrum.bean.TResource;
import com.pubmatic.castrum.bean.TUser;
import com.pubmatic.castrum.bean.TUserAuthSore;
import com.pubmatic.castrum.enums.TResourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The Class ThriftUtility. */
public class ThriftUtility {

	/** Genrate user auth sore. userInfo Object, it return at the time
	 * of getUserInfo and validate methods.
	 *
	 * @param user             the user
	 * @param groupTypes             the group types
	 * @param userResMap             the user res map
	 * @param featureMap             the feature map
	 * @param featureGroupMap             the feature group map
	 * @return the t user auth sore
	 */
	public static TUserAuthSore genrateUserAuthSore(User user,
			List<GroupType> groupTypes,
			Map<ResourceType, List<Resource>> userResMap,
			Map<Long, Feature> featureMap,
			Map<Long, FeatureGroup> featureGroupMap) {
		// The fourth argument is always null here. user, userResMap, featureMap and
		// featureGroupMap must be non-null, while groupTypes may be null.
		return new TUserAuthSore(getUser(user),
				getGroupTypes(groupTypes),
				getAuthStore(userResMap, featureMap, featureGroupMap), null);
	}

	/** Gets the group types which is set of TGroupType.
	 *
	 * @param groupTypes             list of group types
	 * @return the group types as set of TGroupType
	 */
	private static Set<TGroupType> getGroupTypes(List<GroupType> groupTypes) {
		// A null list maps to null, not to an empty set. An empty list gives an empty set.
		if (groupTypes == null) return null;
		// As a set, entries that TGroupType treats as equal keep only one copy.
		Set<TGroupType> tGroupTypes = new HashSet<TGroupType>();
		for (GroupType groupType : groupTypes) {
			tGroupTypes.add(new TGroupType(groupType.getId(), groupType
					.getName()));
		}
		return tGroupTypes;
	}

	/** Gets user.
	 *
	 * @param user the user
	 * @return the user
	 */
	private static TUser getUser(User user) {
		return new TUser(user.getId(), user.getEmail(), user.getFirstName(),
				user.getLastName());
	}

	/** Gets the auth store.
	 *
	 * @param userResMap the user res map
	 * @param featureMap the feature map
	 * @param featureGroupMap the feature group map
	 * @return the auth store
	 */
	private static TAuthStore getAuthStore(
			Map<ResourceType, List<Resource>> userResMap,
			Map<Long, Feature> featureMap,
			Map<Long, FeatureGroup> featureGroupMap) {
		return new TAuthStore(getResourceMap(userResMap),
				getFeatureGroupMap(featureGroupMap), getFeatureMap(featureMap));
	}

	/** Gets the resource map.
	 *
	 * @param userResMap the user res map passed
	 * @return enumerated resource map
	 */
	private static Map<TResourceType, List<TResource>> getResourceMap(
			Map<ResourceType, List<Resource>> userResMap) {
		Map<TResourceType, List<TResource>> tResourceMap = new HashMap<TResourceType, List<TResource>>();
		Set<ResourceType> keySet = userResMap.keySet();
		for (ResourceType resourceType : keySet) {
			List<TResource> tResources = new ArrayList<TResource>();
			// A null list under any key throws NullPointerException.
			List<Resource> sourceResources = userResMap.get(resourceType);
			for (Resource resource : sourceResources) {
				TResource tResource = new TResource(resource.getResourceId(),
						resource.getResourceTypeId());
				tResources.add(tResource);
			}
			// The Thrift enum is looked up by numeric value; every ResourceType value has its own
			// constant, so each type keeps its own key.
			tResourceMap.put(TResourceType.findByValue(resourceType.getValue()),
					tResources);
		}
		return tResourceMap;
	}

	/** Gets the feature map.
	 *
	 * @param featureMap the feature map passed
	 * @return the feature map prepare from passed featur Map
	 */
	private static Map<Long, TFeature> getFeatureMap(
			Map<Long, Feature> featureMap) {
		Map<Long, TFeature> tFeatureMap = new HashMap<Long, TFeature>();
		Set<Long> keySet = featureMap.keySet();
		for (Long featureId : keySet) {
			Feature sourceFeature = featureMap.get(featureId);
			// The group is converted again for each feature, so features sharing a group each get
			// their own TFeatureGroup.
			TFeatureGroup tFeatureGroup = getFeatureGroup(sourceFeature
					.getFeatureGroup());
			TFeature tFeature = new TFeature(sourceFeature.getId(),
					sourceFeature.getFeatureName(), sourceFeature
							.getDescription(), tFeatureGroup, sourceFeature
							.getPermissionId());
			// The output key is the source map key, not sourceFeature.getId().
			tFeatureMap.put(featureId, tFeature);
		}
		return tFeatureMap;
	}

	/** Gets the feature group map.
	 *
	 * @param featureGroupMap the feature group map passed
	 * @return the feature group map prepare from passed feature group map
	 */
	private static Map<Long, TFeatureGroup> getFeatureGroupMap(
			Map<Long, FeatureGroup> featureGroupMap) {
		Map<Long, TFeatureGroup> tFeatureGroupMap = new HashMap<Long, TFeatureGroup>();
		Set<Long> keySet = featureGroupMap.keySet();
		for (Long featureGroupId : keySet) {
			FeatureGroup featureGroup = featureGroupMap.get(featureGroupId);
			tFeatureGroupMap
					.put(featureGroupId, getFeatureGroup(featureGroup));
		}
		return tFeatureGroupMap;
	}

	/** Gets t feature group.
	 *
	 * @param featureGroup             featureGroup
	 * @return the feature group at the time of up casting
	 */
	private static TFeatureGroup getFeatureGroup(FeatureGroup featureGroup) {
		if (featureGroup == null) return null;
		List<GroupType> groupTypes = featureGroup.getGroupTypes();
		List<TGroupType> thrftGroupTypes = null;
		// A missing parent id becomes 0, e.g. a top-level group with a null parent id is sent with
		// parent 0.
		long parentFeatureGroupId = (featureGroup.getParentFeatureGroupId() == null) ? 0
				: featureGroup.getParentFeatureGroupId();
		// Both a null and an empty group type list map to null, not to an empty list.
		if (groupTypes != null && groupTypes.isEmpty() == false) {
			thrftGroupTypes = new ArrayList<TGroupType>();
			for (GroupType sourceGroupType : groupTypes) {
				thrftGroupTypes.add(new TGroupType(sourceGroupType.getId(),
						sourceGroupType.getName()));
			}
		}
		return new TFeatureGroup(
				featureGroup.getId(), featureGroup.getName(),
				parentFeatureGroupId, thrftGroupTypes, featureGroup
						.getFeatureIds());
	}
}
