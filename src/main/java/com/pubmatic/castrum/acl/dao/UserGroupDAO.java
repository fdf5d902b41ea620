/*
 * MyBatis mapper that creates, deletes and lists user groups, and finds the groups matching a
 * group name and a group type id, both bound by @Param name.
 */
package com.pubmatic.castrum.acl.dao;

import com.pubmatic.castrum.acl.bean.UserGroup;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UserGroupDAO {

    void createNewUserGroup(UserGroup userGroup);

    void deleteUserGroup(UserGroup userGroup);

    List<UserGroup> getMatchingUserGroups(
                @Param(value="groupName") String groupName, 
                @Param(value="groupTypeId") Long groupTypeId);

    List<UserGroup> getAllUserGroups();
}
