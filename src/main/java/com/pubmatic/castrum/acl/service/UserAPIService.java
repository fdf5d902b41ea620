/*
 * Declares lookups of per-user API data: the user id for an IP address, the user's API settings,
 * and the whole IP-to-user map. It also declares a request counter; only incrementUserRequestCount
 * may throw ACLException.
 */
package com.pubmatic.castrum.acl.service;

import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserAPISettings;
import com.pubmatic.castrum.acl.exception.ACLException;

import java.util.Map;

public interface UserAPIService {
  
  Long getUserIdForIpAddress(final String ipAddress);

  UserAPISettings getUserAPISetting(final User user);

  Map<String, Long> getIpAddressUserMap();

  Boolean incrementUserRequestCount(User user) throws ACLException;
}
