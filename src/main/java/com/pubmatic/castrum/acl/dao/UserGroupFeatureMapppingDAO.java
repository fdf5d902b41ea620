/*
 * MyBatis mapper for granting features to user groups with a permission and changing that
 * permission. It also removes grants for one feature and group pair, for one whole group, or for
 * one feature across all groups.
 */
package com.pubmatic.castrum.acl.dao;

import com.pubmatic.castrum.acl.bean.Feature;
import com.pubmatic.castrum.acl.bean.Permission;
import com.pubmatic.castrum.acl.bean.UserGroup;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UserGroupFeatureMapppingDAO {

    /**
     * The group is bound under the name group, not userGroup, so the mapped statement reads its
     * fields through that name.
     */
    void addFeatureToUserGroup(@Param(value="feature") Feature feature,@Param(value="group") UserGroup userGroup,
                    @Param(value="permission") Permission permission);

    void removeFeatureFromUserGroup(@Param(value="feature") Feature feature, @Param(value="group") UserGroup userGroup);

    void removeAllFeaturesFromUserGroup(UserGroup userGroup);

    void removeFeatureFromAllUserGroups(Feature feature);

    List<Feature> getAssociatedFeaturesOfUserGroup(UserGroup userGroup);

    void modifyFeaturePermission(@Param(value="feature") Feature feature, @Param(value="group") UserGroup userGroup,
            @Param(value="permission") Permission permission);
}
