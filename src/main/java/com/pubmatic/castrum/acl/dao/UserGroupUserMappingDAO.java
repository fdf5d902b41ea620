package com.pubmatic.castrum.acl.dao;

import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserGroup;
import com.pubmatic.castrum.acl.bean.UserGroupFeatureMapping;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * MyBatis mapper for links between users and user groups. The two-argument methods bind the user
 * and the group under the names user and group, which the mapped statements use. The Javadoc of
 * addUserToUserGroup asks callers to make sure the user and the group exist first. Nothing in this
 * interface checks that.
 */
public interface UserGroupUserMappingDAO {
    /**
     * Add the include user to include user group
     * <br> Make sure both include user and user group exists before invoking this method.
     * Exception should be thrown on violation.
     * @param user the user to be added
     * @param userGroup the user group where the user has to be added
     */
    void addUserToUserGroup(
                    @Param(value="user") User user,
                    @Param(value="group") UserGroup userGroup);

    /**
     * Remove the given user from user group
     * @param user the user to be removed
     * @param userGroup the user group
     */
    void removeUserFromUserGroup(
                    @Param(value="user") User user,
                    @Param(value="group") UserGroup userGroup);

    /**
     * Remove the given user from given all user group
     * @param user User whose user group mapping has to be removed
     */
    void removeUserFromAllUserGroups(User user);

    /**
     * Remove all given user from given all user group
     * @param users List of user whose user group mapping has to be removed
     */
    void removeUsersFromAllUserGroups(List<User> users);

    /**
     * Returns all user specific user groups along with all user and site/campaign related user groups
     * @param user
     * @return
     */
    List<UserGroup> getAllUserGroupsForUser(User user);

    /**
     * Returns a list of all the user groups associated with the given user
     * @param user
     * @return
     */
    List<UserGroup> getAllUserGroupsForAllUser(User user);

    /**
     * Returns all user and site specific user group with associated feature for a user
     * @param user
     * @return
     */
    List<UserGroupFeatureMapping> getUserGroupsWithFeaturesForUser(User user);

    /**
     * Remove all users from the user group
     * @param userGroup the user group
     */
    void removeAllUsersFromUserGroup(UserGroup userGroup);
}
