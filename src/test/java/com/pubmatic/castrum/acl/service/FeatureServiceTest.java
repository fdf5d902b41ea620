/*
 * Exercises the feature and feature-group services against rows seeded once per class: two group
 * types, plus feature group 10 ("Reports") serving both types and its child group 11 serving only
 * type 2. The first test takes one feature through creation, resource-type mapping, lookup
 * filtered by feature group, removal of its mappings and deletion. The second covers the
 * validation errors on create. The third checks how feature groups are listed and matched by name.
 * The services and the acting user are fetched once and shared by all three tests.
 */
package com.pubmatic.castrum.acl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pubmatic.castrum.acl.CastrumTestSupport;
import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.Feature;
import com.pubmatic.castrum.acl.bean.FeatureGroup;
import com.pubmatic.castrum.acl.bean.GroupType;
import com.pubmatic.castrum.acl.bean.ResourceType;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class FeatureServiceTest extends CastrumTestSupport {

	private static FeatureService featureService;
	private static FeatureGroupService featureGroupService;
	private static User actor;

	@BeforeClass
	public static void seed() {
		jdbc.update("INSERT INTO group_type (id, name) VALUES (1, 'Publisher'), (2, 'Demand')");
		jdbc.update("INSERT INTO feature_group (id, name, parent_feature_group_id) VALUES (10, 'Reports', NULL), (11, 'Report Admin', 10)");
		// These join rows give group 10 two group types and group 11 one, which the group-type
		// count and the type-filtered match in listsAndMatchesFeatureGroups depend on.
		jdbc.update("INSERT INTO feature_group_group_type (feature_group_id, group_type_id) VALUES (10, 1), (10, 2), (11, 2)");
		featureService = bean("featureService");
		featureGroupService = bean("featureGroupService");
		// Passed as the acting user to every mutating call in this class.
		actor = new User(seedUser("features@example.com", "pw"));
	}

	/**
	 * Builds a feature group carrying only an id, which is all getMatchingFeatures needs to filter
	 * by group.
	 */
	private static FeatureGroup group(long id) {
		FeatureGroup group = new FeatureGroup();
		group.setId(id);
		return group;
	}

	@Test
	public void createsMapsFindsAndDeletesFeature() throws ACLException {
		// The name is padded with spaces, yet the later search for "Revenue" still finds the
		// feature.
		final Feature feature = featureService.createNewFeature(" Revenue ", "revenue report", 10L, actor);
		assertNotNull(feature.getId());
		assertTrue(featureService.addResourceTypeToFeature(feature, ResourceType.SITE, actor));
		featureService.addResourceTypeToFeature(feature, ResourceType.PUBLISER, actor);
		// Mapping SITE a second time to the same feature fails with a duplicate-mapping error
		// instead of adding a row.
		assertFailsWith(ErrorCode.DUPLICATE_FEATURE_RESOURCE_MAPPING, () -> featureService.addResourceTypeToFeature(feature, ResourceType.SITE, actor));

		List<Feature> found = featureService.getMatchingFeatures("Revenue", group(10L));
		assertEquals(1, found.size());
		assertEquals("Reports", found.get(0).getFeatureGroup().getName());
		assertEquals(Arrays.asList(1, 2), found.get(0).getResourceTypeIds());
		// The feature was created under group 10, so filtering by group 11 finds nothing.
		assertTrue(featureService.getMatchingFeatures("Revenue", group(11L)).isEmpty());
		assertTrue(featureService.getAllFeatures().size() >= 1);

		assertTrue(featureService.deleteAllResourceTypeMappingsWithFeature(feature, actor));
		// A null group skips group filtering; after all its mappings are removed the feature is
		// still found, but with an empty resource-type list.
		assertTrue(featureService.getMatchingFeatures("Revenue", null).get(0).getResourceTypeIds().isEmpty());

		// A permission row is inserted directly so the count below can show that deleteFeature
		// also removes the feature's group permissions.
		jdbc.update("INSERT INTO user_group_feature (group_id, feature_id, permission_id) VALUES (1, ?, 1)", feature.getId());
		assertTrue(featureService.deleteFeature(feature, actor));
		assertTrue(featureService.getMatchingFeatures("Revenue", null).isEmpty());
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM user_group_feature"));
	}

	@Test
	public void rejectsInvalidFeatures() throws ACLException {
		// A name of only spaces counts as missing.
		assertFailsWith(ErrorCode.FEATURE_MANDATORY_PARAM_MISSING, () -> featureService.createNewFeature(" ", null, 10L, actor));
		featureService.createNewFeature("Export", null, 11L, actor);
		// A duplicate name is rejected only within the same feature group: "Export" fails a second
		// time under group 11 but is accepted under group 10.
		assertFailsWith(ErrorCode.DUPLICATE_FEATURE_NAME, () -> featureService.createNewFeature("Export", null, 11L, actor));
		featureService.createNewFeature("Export", null, 10L, actor);
	}

	@Test
	public void listsAndMatchesFeatureGroups() throws ACLException {
		List<FeatureGroup> all = featureGroupService.getAllFeatureGroups();
		// With this seed, "Reports" comes first with its two group types, and its child comes
		// second with parent id 10.
		assertEquals(2, all.size());
		assertEquals(2, all.get(0).getGroupTypes().size());
		assertEquals(Long.valueOf(10L), all.get(1).getParentFeatureGroupId());

		GroupType publisher = new GroupType();
		publisher.setId(1L);
		// Restricting to group type 1 leaves only "Reports" for "Rep", while with no type filter
		// both groups match.
		assertEquals(1, featureGroupService.getMatchingFeatureGroups("Rep", publisher).size());
		assertEquals(2, featureGroupService.getMatchingFeatureGroups("Rep", null).size());
		assertEquals("Report Admin", featureGroupService.getMatchingFeatureGroups("Report A", null).get(0).getName());
	}
}
