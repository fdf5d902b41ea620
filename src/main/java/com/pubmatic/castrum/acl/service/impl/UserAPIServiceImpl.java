package com.pubmatic.castrum.acl.service.impl;

import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserAPISettings;
import com.pubmatic.castrum.acl.bean.UserRequestBean;
import com.pubmatic.castrum.acl.cache.Cache;
import com.pubmatic.castrum.acl.cache.CacheFactory;
import com.pubmatic.castrum.acl.cache.SpringConfigConstants;
import com.pubmatic.castrum.acl.dao.UserAPIDAOHandler;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.service.UserAPIService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * <code>UserAPIServiceImpl</code> is responsible for providing User API related settings.
 */
@Service
public class UserAPIServiceImpl implements UserAPIService {

    /**
     * <code>USER_MAX_REQUEST_COUNT</code> specifies max count allowed by user per hour.
     */
    public static long USER_MAX_REQUEST_COUNT = 100L;

    /**
     * <code>userAPIDAOHandler</code> is used to make db calls.
     */
    private UserAPIDAOHandler userAPIDAOHandler;

    /**
     * Sets the DAO handler used to make db calls.
     */
    public void setUserAPIDAOHandler(UserAPIDAOHandler userAPIDAOHandler) {
        this.userAPIDAOHandler = userAPIDAOHandler;
    }

    /**
     * This method will return ip address and user id mapping,
     * For whitelisting caching is used
     */
    @Override
    public Map<String, Long> getIpAddressUserMap() {

        Map<String, Long> ipAddressUserMap = null;
        Cache cache = CacheFactory.getCacheInstance(SpringConfigConstants.CASTRUM_CACHE_BEANID);
        String cacheKey = "WHITELISTIPADDRESSUSERMAP";

        ipAddressUserMap = (Map<String, Long>) cache.get(cacheKey);
        if (ipAddressUserMap != null) {
            // On a cache hit the cached map instance itself is returned, not a copy, so callers
            // share it.
            return ipAddressUserMap;
        }

        ipAddressUserMap = this.userAPIDAOHandler.getIpAddressUserMap();
        // The cache receives a separate HashMap copy, so changes the caller makes to the map
        // returned on this first load do not reach the cached entry. The DAO result must not be
        // null, because HashMap.putAll rejects null.
        cache.put(cacheKey, cloneipAddressUserMap(ipAddressUserMap));

        return ipAddressUserMap;
    }

    /**
     * Returns a copy of the given ip address and user id mapping.
     * @param ipAddressUserMap
     * @return
     */
    private Map<String, Long> cloneipAddressUserMap(Map<String, Long> ipAddressUserMap) {
        Map<String, Long> map = new HashMap<String, Long>();
        map.putAll(ipAddressUserMap);
        return map;
    }

    /**
     * Method will give user api settings given a user id. Caching is used.
     */
    @Override
    public UserAPISettings getUserAPISetting(User user) {
        Cache cache = CacheFactory.getCacheInstance(SpringConfigConstants.CASTRUM_CACHE_BEANID);
        UserAPISettings userAPISettings = null;
        String cacheKey = "USERAPISETTINGS" + user.getId();

        userAPISettings = (UserAPISettings) cache.get(cacheKey);
        if (userAPISettings != null) {
            return userAPISettings;
        }
        userAPISettings = this.userAPIDAOHandler.getUserAPISetting(user);
        if (userAPISettings != null) {
            // Only a non-null result is cached, and it is cached as the result of clone(). A user
            // with no settings goes to the DAO on every call.
            cache.put(cacheKey, userAPISettings.clone());
        }
        return userAPISettings;

    }

    /**
     * Ip address is white listed for api user. Null value return if not white listed. if whitelisted then user id will be returned.
     * here no need to make a db call again to get user id , caching will handle it.
     */
    @Override
    public Long getUserIdForIpAddress(String ipAddress) {

        // Returns null when the address has no entry, meaning it is not whitelisted.
        return (getIpAddressUserMap().get(ipAddress));

    }

    /**
     * This method will update user total request pass in user bean and increment current counter of user request count.
     * Also check if user max request count is valid or not , if not valid then the default count is used.
     *
     * @throws ACLException , will throw exception if user max limit exceeds
     */
    @Override
    public synchronized Boolean incrementUserRequestCount(User user) throws ACLException {
        UserAPISettings userAPISettings = getUserAPISetting(user);
        Long useMaxReqCount = null;
        if (userAPISettings != null) {
            // A disabled limit returns true without creating or raising the hourly counter.
            if (!userAPISettings.getIsMaxRequestEnabled()) {
                return true;
            }
            useMaxReqCount = userAPISettings.getMaxRequest();
        }

        // No settings, no max, or a max below 1 all fall back to the default. For example, a max
        // of 0 becomes 100.
        if ((useMaxReqCount == null) || (useMaxReqCount < 1L)) {
            useMaxReqCount = USER_MAX_REQUEST_COUNT;
        }

        Cache cache = CacheFactory.getCacheInstance(SpringConfigConstants.CASTRUM_CACHE_BEANID);
        String cacheKey = "USERREQCOUNT" + user.getId();
        UserRequestBean userReqBean = (UserRequestBean) cache.get(cacheKey);

        if (userReqBean == null) {
            userReqBean = new UserRequestBean();
            userReqBean.setUserId(user.getId());
            // The bean is put before its count is raised below, so the increment is made on the
            // object already handed to the cache.
            cache.put(cacheKey, userReqBean);
        } else {
            Date currentdate = new Date();
            Long currentTime = currentdate.getTime();
            Long lastHourFirstRequestTime = userReqBean.getLastHourFirstRequestTime().getTime();
            // The window is fixed and starts at the first request after a reset, not a sliding
            // hour (3600000 ms). If the first request is at minute 0, the count resets on the
            // first request after minute 60.
            if ((currentTime - lastHourFirstRequestTime) > 3600000L) {
                // if more than one hour then data will reset
                userReqBean.setLastHourFirstRequestTime(currentdate);
                userReqBean.setTotalRequest(0L);
            }
        }

        // With a max of 100, counts 0 to 99 pass and become 1 to 100. The 101st request in the
        // window throws, and a rejected request does not raise the count.
        if (useMaxReqCount > userReqBean.getTotalRequest()) {
            userReqBean.setTotalRequest(userReqBean.getTotalRequest() + 1L);
            return true;
        } else {
            throw new ACLException(ErrorCode.USERMAXREQUESTLIMIT);
        }
    }

}
