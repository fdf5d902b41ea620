/*
 * Wraps UserResourceDAO, mostly by passing each call straight through. It adds one derived view: a
 * user's resources grouped by resource type. For that view, a private ResultHandler takes rows one
 * at a time from the mapper and files each into a per-type list. The mapper must be set through
 * setUserResourceDAO first, or any call fails with a NullPointerException.
 */
package com.pubmatic.castrum.acl.dao;

import com.pubmatic.castrum.acl.bean.Resource;
import com.pubmatic.castrum.acl.bean.ResourceType;
import com.pubmatic.castrum.acl.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.ResultContext;
import org.apache.ibatis.session.ResultHandler;

public class UserResourceDAOHandler {

    UserResourceDAO userResourceDAO;

    public void setUserResourceDAO(UserResourceDAO userResourceDAO) {
        this.userResourceDAO = userResourceDAO;
    }

    public UserResourceDAO getUserResourceDAO(){
        return userResourceDAO;
    }

    private class ResourceHandler implements ResultHandler {

        /**
         * Filled only by handleResult. A type becomes a key only after at least one row of that
         * type arrives, so an empty result gives an empty map.
         */
        private Map<ResourceType, List<Resource>> resTypeResourceMap = new HashMap<ResourceType, List<Resource>>();

        @Override
        public void handleResult(ResultContext context) {
            Resource complex = (Resource) context.getResultObject();
            Integer resTypeId = complex.getResourceTypeId();
            // Turns the row's numeric type id into the ResourceType key; rows whose ids give the
            // same ResourceType end up in one list.
            ResourceType resType = ResourceType.valueOf(resTypeId);
            List<Resource> resources = resTypeResourceMap.get(resType);
            // The list is created on the first row of a type and reused after that. Rows of types
            // A, B, A give two keys, and A's list holds its two rows in arrival order.
            if (resources == null) {
                resources = new ArrayList<Resource>();
                resTypeResourceMap.put(resType, resources);
            }
            resources.add(complex);
        }

        public Map<ResourceType, List<Resource>> getResTypeResourceMap() {
            return resTypeResourceMap;

        }
    }

    public List<Resource> getUserResourceList(Long userId,
            Integer resourceTypeId) {
        return userResourceDAO.getUserResourceList(userId, resourceTypeId);
    }

    public Map<ResourceType, List<Resource>> getUserResources(Long userId) {
        // A fresh handler per call keeps the results of separate calls from mixing; the map
        // returned is the handler's own, not a copy.
        ResourceHandler resultHandler = new ResourceHandler();
        userResourceDAO.getUserResources(userId, resultHandler);
        return resultHandler.getResTypeResourceMap();
    }

    public List<User> getUsersMappedWithResource(Resource resource) {
        return userResourceDAO.getUsersMappedWithResource(resource);
    }

    public List<User> getUsersForResource(long resourceId, int resourceTypeId, int groupId) {
        return userResourceDAO.getUsersForResource(resourceId, resourceTypeId, groupId);
    }

    public void addUserResource(User user, Resource resource) {
        userResourceDAO.addUserResource(user, resource);
    }

    public void deleteUserResource(User user, Resource resource) {
        userResourceDAO.deleteUserResource(user, resource);
    }

    public void deleteAllUsersFromResource(Resource resource) {
        userResourceDAO.deleteAllUsersFromResource(resource);
    }

    public void deleteAllResourcesFromUser(User user) {
        userResourceDAO.deleteAllResourcesFromUser(user);
    }

    public void deleteAllResourcesFromUsers(List<User> userList) {
        userResourceDAO.deleteAllResourcesFromUsers(userList);
    }

    public void deleteUserResourcesForResourceType(Long userId,
            Integer resourceTypeId) {
        userResourceDAO.deleteUserResourcesForResourceType(userId, resourceTypeId);
    }

    public void deleteUserResourcesForResourceTypeExcept(
            Long userId, Integer resourceTypeId, Long resourceId) {
        userResourceDAO.deleteUserResourcesForResourceTypeExcept(userId, resourceTypeId, resourceId);
    }

    /**
     * The primitive long is boxed to the Long that the mapper takes, so this wrapper never passes
     * a null publisher id.
     */
    public List<User> getPublisherMasterUser(long publisherId) {
        return userResourceDAO.getPublisherMasterUser(publisherId);
    }

    public List<User> getUsersForResourceAndGroupList(Resource resource,
            List<Integer> groupIds, String searchEmail) {
        return userResourceDAO.getUsersForResourceAndGroupList(resource, groupIds, searchEmail);
    }
}
