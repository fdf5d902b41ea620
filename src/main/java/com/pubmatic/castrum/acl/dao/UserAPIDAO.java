/*
 * MyBatis mapper for per-user API data: a streamed query of whitelisted IP addresses, and a lookup
 * of one user's API settings.
 */
package com.pubmatic.castrum.acl.dao;

import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserAPISettings;

import org.apache.ibatis.session.ResultHandler;

public interface UserAPIDAO {

    public void getIpAddressUserMap(ResultHandler ipAddressUserMap);

    public UserAPISettings getUserAPISetting(User user);
}
