/*
 * Guards requests whose content type contains "text/xml". It authenticates the access token
 * carried in the request and counts the request for that user. If the user's API settings enable
 * it, or no settings exist, the connection's IP address must also be a key in UserAPIService's
 * whitelist map. Any failure ends the request with 401 and the error message; otherwise the
 * wrapped request continues down the chain. Other content types pass without checks. Both services
 * are looked up from the Spring web context in init, which the container runs before doFilter.
 */
package com.pubmatic.castrum.acl.web.filter;

import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.bean.OAuthToken;
import com.pubmatic.castrum.acl.bean.User;
import com.pubmatic.castrum.acl.bean.UserAPISettings;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.service.AuthenticationService;
import com.pubmatic.castrum.acl.service.UserAPIService;
import com.pubmatic.castrum.acl.util.MessageSourceUtility;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class IpAddressWhitelistCheckFilter implements Filter {

	/**
	 * Matched with contains, so a value such as "text/xml; charset=UTF-8" still counts.
	 */
	public static final String XML_CONTENT_TYPE = "text/xml";
	private UserAPIService userAPIService;
	private AuthenticationService authenticationService;

	@Override
	public void destroy() {

	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {

		System.out.println("X-Forwarded- For:Header:" + ((HttpServletRequest) request).getHeader("X-Forwarded-For"));
		// the connection's address: any client can set X-Forwarded-For, so only the container,
		// set up to trust its proxy, may take the address from it
		String clientIP = request.getRemoteAddr();
		// Stays null while every check passes; any non-null value ends the request with 401.
		String errorMessage = null;
		System.out.println("To Check remote IP:" + clientIP);

		// The wrapper supplies the access token and is what the chain receives, so later stages
		// read the request through it.
		IpAddressWhitelistRequestWrapper requestWrapper = new IpAddressWhitelistRequestWrapper((HttpServletRequest) request);

		// Only XML requests can turn this on, so other requests skip the whitelist.
		boolean canCheckWhiteListedIp = false;
		if (request.getContentType() != null && request.getContentType().contains(XML_CONTENT_TYPE)) {

			String accesstoken = requestWrapper.getAccessToken();
			canCheckWhiteListedIp = true;
			if (accesstoken == null || accesstoken.trim().isEmpty()) {
				errorMessage = MessageSourceUtility.getMessage(ErrorCode.AUTHTOKEN_NULL);
			} else {
				try {
					OAuthToken authToken = new OAuthToken();
					authToken.setAccessToken(accesstoken);
					authToken.setTokenSecret(accesstoken);
					// authenticate signals failure with ACLException, which is caught below; its
					// message becomes the response text.
					User user = authenticationService.authenticate(authToken);
					UserAPISettings userSettings = userAPIService.getUserAPISetting(user);
					// Runs only after authentication succeeds and before the settings decide on
					// the IP check, so a request later refused by the whitelist is still counted.
					userAPIService.incrementUserRequestCount(user);
					// Without settings the flag stays true and the IP is checked; with settings,
					// their flag decides.
					if (userSettings != null) {
						canCheckWhiteListedIp = userSettings.getIsIpAddressCheckEnable();
					}

				} catch (ACLException exception) {
					errorMessage = exception.getMessage();
				}
			}
		}
		// Skipped once an error exists, so an authentication failure is reported instead of the
		// whitelist error.
		if (errorMessage == null && canCheckWhiteListedIp && !userAPIService.getIpAddressUserMap().containsKey(clientIP)) {
			errorMessage = MessageSourceUtility.getMessage(ErrorCode.IP_ADDRESS_WHITELIST);
		}

		if (errorMessage != null) {
			HttpServletResponse res = (HttpServletResponse) response;
			// The chain is not called on this path, so the request stops here.
			res.sendError(HttpServletResponse.SC_UNAUTHORIZED, errorMessage);
		} else {
			// pass the request along the filter chain
			chain.doFilter(requestWrapper, response);
		}

	}

	@Override
	public void init(FilterConfig config) throws ServletException {
		WebApplicationContext springContext = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		// The bean names must match the Spring context; getBean throws if a bean is missing or has
		// another type.
		userAPIService = springContext.getBean("userAPIService", UserAPIService.class);
		authenticationService = springContext.getBean("authenticationService", AuthenticationService.class);
	}

}
