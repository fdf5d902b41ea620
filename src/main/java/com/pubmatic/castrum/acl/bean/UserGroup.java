package com.pubmatic.castrum.acl.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserGroup implements Serializable {


	private static final long serialVersionUID = 1L;
	private Long id;
	private String groupName;
	private String description;
	private GroupType groupType;

	public UserGroup()
	{

	}

	public UserGroup(Long groupId)
	{
		this.id=groupId;
	}
	@Override
	public UserGroup clone()
	{
		// Only groupType is cloned. The id and strings are immutable and can be shared, so
		// changing the copy's type leaves the original untouched.
		UserGroup gp = new UserGroup();

		gp.setDescription(this.description);
		gp.setGroupName(this.groupName);
		gp.setGroupType(this.groupType!=null?this.groupType.clone():null);
		gp.setId(this.id);

		return gp;
	}


	public static Map<Long,UserGroup>  convertUserGroupListToMap(List<UserGroup> userGroups) {
		// Null input gives null rather than an empty map. A null element throws on getId, and when
		// two groups share an id the later one wins.
		if(userGroups==null) return null;
		Map<Long, UserGroup> userGroupMap = new HashMap<Long, UserGroup>();
		for(UserGroup g: userGroups)
		{
			userGroupMap.put(g.getId(), g);
		}

		return userGroupMap;
	}


	/**
	 * Creates and Returns a deep clone of the UserGroup Map that is passed as input argument
	 * @param userGroupsMap
	 * @return the cloned map
	 */
	public static Map<Long, UserGroup> getClonedUserGroupMap(Map<Long, UserGroup> userGroupsMap) {
		// Null input gives null. Each value is cloned, so a null value in the map throws here.
		if(userGroupsMap==null) return null;
		Map<Long, UserGroup>  userGroupMapClone = new HashMap<Long, UserGroup>();
		Set<Long> groupIds = userGroupsMap.keySet();
		for(Long id:groupIds)
		{
			userGroupMapClone.put(id, userGroupsMap.get(id).clone());
		}
		return userGroupMapClone;
	}


	/**
	 * Getter
	 * @return the id
	 */
	public Long getId() {
		return id;
	}
	/**
	 * Setter
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * Getter
	 * @return the groupName
	 */
	public String getGroupName() {
		return groupName;
	}
	/**
	 * Setter
	 * @param groupName the groupName to set
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	/**
	 * Getter
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * Setter
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Setter
	 * @param groupType the groupType to set
	 */
	public void setGroupType(GroupType groupType) {
		this.groupType = groupType;
	}
	/**
	 * Getter
	 * @return the groupType
	 */
	public GroupType getGroupType() {
		return groupType;
	}

}
