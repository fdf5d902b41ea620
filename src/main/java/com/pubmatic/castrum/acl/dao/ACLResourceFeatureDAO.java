/*
 * MyBatis mapper for linking features to resources, where each resource is named by a resource id
 * plus a resource type id. Each @Param value is the name the mapped statement uses to read that
 * argument, so renaming one breaks the binding.
 */
package com.pubmatic.castrum.acl.dao;

import com.pubmatic.castrum.acl.bean.ACLResourceFeature;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Component
public interface ACLResourceFeatureDAO {
	/**
	 * Returns the count of rows inserted, as MyBatis does for insert statements.
	 */
	public int createACLResourceFeature(@Param(value = "aclResourceFeature") ACLResourceFeature aclResourceFeature);

	public List<ACLResourceFeature> getACLResourceFeature(@Param(value = "resourceId") Long resourceId,
			@Param(value = "resourceTypeId") Integer resourceTypeId);

	public Integer deleteACLResourceFeature(@Param(value = "featureId") Long featureId,
			@Param(value = "resourceId") Long resourceId, @Param(value = "resourceTypeId") Integer resourceTypeId);

	public List<ACLResourceFeature> getAllResourcesWithFeature(@Param(value = "resourceTypeId") Integer resourceTypeId,
			@Param(value = "featureName") String featureName);
}
