/*
 * Wraps UserAPIDAO. It turns the whitelist rows it streams into a map from IP address to user id,
 * and passes settings lookups straight through. The mapper must be set through the setter before
 * either call.
 */
package com.pubmatic.castrum.acl.dao;

import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserAPISettings;
import com.pubmatic.castrum.acl.bean.WhiteListedUserIpAddress;

import java.util.HashMap;
import java.util.Map;

import org.apache.ibatis.session.ResultContext;
import org.apache.ibatis.session.ResultHandler;

public class UserAPIDAOHandler {

    private UserAPIDAO userAPIDAO;

    public void setUserAPIDAO(UserAPIDAO userAPIDAO) {
        this.userAPIDAO = userAPIDAO;
    }

    public Map<String, Long> getIpAddressUserMap()
    {
        // A new handler per call keeps each map separate; MyBatis calls handleResult once per row
        // before the query returns.
        WhiteListedUserIpAddressHandler resultHandler = new WhiteListedUserIpAddressHandler();
        userAPIDAO.getIpAddressUserMap(resultHandler);
        return resultHandler.getIpAddressUserMap();
    }

    public UserAPISettings getUserAPISetting(User user)
    {
        return userAPIDAO.getUserAPISetting(user);
    }

    public class WhiteListedUserIpAddressHandler implements ResultHandler
    {
        private Map<String, Long> ipAddressUserMap = new HashMap<String, Long>();

        @Override
        public void handleResult(ResultContext context) 
        {
            WhiteListedUserIpAddress complex = (WhiteListedUserIpAddress)context.getResultObject();
            // A later row with the same IP address replaces the user id stored for it earlier.
            ipAddressUserMap.put(complex.getIpAddress(), complex.getUserId());
        }

        public Map<String, Long> getIpAddressUserMap() {
            return ipAddressUserMap;
        }
    }
}
