/*
 * MyBatis mapper linking users to resources, where a resource is identified by a resource id and a
 * resource type id. It reads a user's resources as a list or as a stream of rows, and finds the
 * users tied to a resource. It also adds or removes links one at a time, per user, per resource
 * type or in bulk.
 */
package com.pubmatic.castrum.acl.dao;

import com.pubmatic.castrum.acl.bean.Resource;
import com.pubmatic.castrum.acl.bean.User;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.session.ResultHandler;

public interface UserResourceDAO {

    List<Resource> getUserResourceList(
            @Param(value = "userId") Long userId,
            @Param(value = "resourceTypeId") Integer resourceTypeId);

    void getUserResources(Long userId, ResultHandler resultHandler);

    List<User> getUsersMappedWithResource(Resource resource);

    List<User> getUsersForResource(
            @Param(value = "resourceId") long resourceId,
            @Param(value = "resourceTypeId") int resourceTypeId,
            @Param(value = "groupId") int groupId);

    void addUserResource(
            @Param(value = "user") User user,
            @Param(value = "resource") Resource resource);

    void deleteUserResource(
            @Param(value = "user") User user,
            @Param(value = "resource") Resource resource);

    void deleteAllUsersFromResource(Resource resource);

    void deleteAllResourcesFromUser(User user);

    void deleteAllResourcesFromUsers(List<User> userList);

    void deleteUserResourcesForResourceType(
            @Param(value = "userId") Long userId,
            @Param(value = "resourceTypeId") Integer resourceTypeId);

    void deleteUserResourcesForResourceTypeExcept(
                @Param(value = "userId") Long userId,
                @Param(value = "resourceTypeId") Integer resourceTypeId,
                @Param(value = "resourceId") Long resourceId);

    List<User> getPublisherMasterUser(@Param(value = "publisherId") Long publisherId);

    /**
     * groupIds is bound as a list, so the statement can match any of several group ids.
     */
    List<User> getUsersForResourceAndGroupList(
            @Param(value = "resource") Resource resource,
            @Param(value = "groupIds") List<Integer> groupIds,
            @Param(value = "searchEmail") String searchEmail);
}
