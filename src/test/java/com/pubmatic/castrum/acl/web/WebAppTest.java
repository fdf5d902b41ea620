/*
 * Runs end-to-end tests of the SOAP services by starting the web app once in an embedded Jetty on
 * a free loopback port, then posting hand-built envelopes over HTTP and checking the returned
 * status and body. Users, API settings and whitelisted addresses are written straight into the
 * database through the shared jdbc helper, and tokens come from the authentication bean. The cache
 * reached through CacheFactory is read, filled and cleared directly to observe or force the
 * server's effects on it. startWebApp runs before the tests and stopWebApp after them.
 */
package com.pubmatic.castrum.acl.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pubmatic.castrum.acl.CastrumTestSupport;
import com.pubmatic.castrum.acl.cache.CacheFactory;
import com.pubmatic.castrum.acl.service.AuthenticationService;
import com.pubmatic.castrum.acl.util.CastrumBeansFactory;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.util.StreamUtils;

/** Starts the web app from src/main/webapp in an embedded Jetty and posts SOAP requests to it. */
public class WebAppTest extends CastrumTestSupport {

	/** The address the test's requests come from. */
	private static final String OWN_ADDRESS = "127.0.0.1";

	/**
	 * Shared by every test; both are set in startWebApp.
	 */
	private static Server server;
	private static String services;

	@BeforeClass
	public static void startWebApp() throws Exception {
		// Port 0 lets the operating system pick a free port, so the real port can only be read
		// back from the connector after start.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		// Parent-first loading makes the web app use the classes already loaded by the test, so
		// static state such as CacheFactory's caches is the same in both.
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		services = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/services/";
	}

	@AfterClass
	public static void stopWebApp() throws Exception {
		server.stop();
		// the web app's context, closed now, had taken the place of the one the other tests share
		CastrumBeansFactory.setContext(context);
	}

	/** A user with API settings; the IP address check and the request limit as given. */
	private static long apiUser(String email, boolean ipCheck, Long maxRequest) {
		// A null maxRequest stores the limit as disabled with a NULL value, while 1L stores it as
		// enabled with a limit of one request.
		long id = seedUser(email, "secret");
		jdbc.update("INSERT INTO user_api_settings (user_id, ip_address_check_enabled, max_request_enabled, max_request) VALUES (?, ?, ?, ?)",
				id, ipCheck, maxRequest != null, maxRequest);
		return id;
	}

	private static String token(long userId) {
		return ((AuthenticationService) bean("authenticationService")).getAuthToken(userId);
	}

	/**
	 * A null token leaves the SOAP header empty, which is how requests without a token are sent;
	 * the token is placed in the XML without escaping.
	 */
	private static String envelope(String token, String body) {
		return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:api=\"http://api.acl.castrum.pubmatic.com/\">"
				+ "<soapenv:Header>" + (token == null ? "" : "<accessToken>" + token + "</accessToken>") + "</soapenv:Header>"
				+ "<soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
	}

	/**
	 * Resource 7 of type 2 is fixed, so grant, revoke and check calls for the same user all
	 * address one resource.
	 */
	private static String resourceCall(String operation, long userId) {
		return "<api:" + operation + "><arg0><id>" + userId + "</id></arg0>"
				+ "<arg1><resourceId>7</resourceId><resourceTypeId>2</resourceTypeId></arg1></api:" + operation + ">";
	}

	/** Posts the SOAP request and returns the status and the body, as "status body". */
	private static String post(String service, String envelope, String forwardedFor) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(services + service).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		connection.setRequestProperty("SOAPAction", "\"\"");
		if (forwardedFor != null) {
			connection.setRequestProperty("X-Forwarded-For", forwardedFor);
		}
		try (OutputStream out = connection.getOutputStream()) {
			out.write(envelope.getBytes(StandardCharsets.UTF_8));
		}
		// Statuses of 400 and above have their body read from the error stream, because
		// getInputStream throws for them; SOAP faults arrive as 500 and filter refusals as 401.
		int status = connection.getResponseCode();
		try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			return status + " " + StreamUtils.copyToString(in, StandardCharsets.UTF_8);
		}
	}

	@Test
	public void logsInAndOutOverSoap() throws Exception {
		long id = seedUser("soap@example.com", "secret");
		String login = "<api:login><arg0><password>%s</password><userName>soap@example.com</userName></arg0></api:login>";
		String response = post("SecurityService", envelope(null, String.format(login, "secret")), null);
		assertTrue(response, response.startsWith("200") && response.contains("<id>" + id + "</id>"));
		response = post("SecurityService", envelope(null, String.format(login, "wrong")), null);
		assertTrue(response, response.startsWith("500") && response.contains("<faultstring>Incorrect user name or password.</faultstring>"));

		// Seeds an entry under the user's cache key so that its removal by logout can be seen.
		CacheFactory.getCacheInstance("castrumcachewrapper").put("userid_" + id, "cached");
		response = post("SecurityService", envelope(null, "<api:logout><arg0><id>" + id + "</id></arg0></api:logout>"), null);
		assertTrue(response, response.contains("<return>true</return>"));
		assertNull(CacheFactory.getCacheInstance("castrumcachewrapper").get("userid_" + id));
	}

	@Test
	public void grantsAndRevokesOverSoap() throws Exception {
		long id = apiUser("grants@example.com", false, null);
		String token = token(id);
		// The expected sequence is no access, then granted, then access, then revoked, then no
		// access again.
		assertTrue(post("AuthorizationService", envelope(token, resourceCall("hasResourceAccess", id)), null).contains("<return>false</return>"));
		assertTrue(post("AuthorizationService", envelope(token, resourceCall("grantAccessToResource", id)), null).contains("<return>true</return>"));
		assertTrue(post("AuthorizationService", envelope(token, resourceCall("hasResourceAccess", id)), null).contains("<return>true</return>"));
		assertTrue(post("AuthorizationService", envelope(token, resourceCall("revokeAccessToResource", id)), null).contains("<return>true</return>"));
		assertTrue(post("AuthorizationService", envelope(token, resourceCall("hasResourceAccess", id)), null).contains("<return>false</return>"));
	}

	@Test
	public void filterRefusesRequestsItMayNotPass() throws Exception {
		// This user may make only one request, so the second call below is refused.
		long limited = apiUser("limited@example.com", false, 1L);
		long checked = apiUser("checked@example.com", true, null);
		jdbc.update("INSERT INTO user_whitelisted_ip (ip_address, user_id) VALUES (?, ?)", "127.0.0.22", checked);
		String call = resourceCall("hasResourceAccess", limited);

		assertRefused("Access token is required.", post("AuthorizationService", envelope(null, call), null));
		assertRefused("Incorrect user name or password.", post("AuthorizationService", envelope("unknown", call), null));
		// Uses up the single allowed request.
		assertTrue(post("AuthorizationService", envelope(token(limited), call), null).startsWith("200"));
		assertRefused("The maximum number of requests per hour has been reached.", post("AuthorizationService", envelope(token(limited), call), null));

		String checkedCall = envelope(token(checked), resourceCall("hasResourceAccess", checked));
		// a forwarded-for header naming a whitelisted address does not stand for the client's own
		assertRefused("The IP address is not whitelisted.", post("AuthorizationService", checkedCall, "127.0.0.22"));
		jdbc.update("INSERT INTO user_whitelisted_ip (ip_address, user_id) VALUES (?, ?)", OWN_ADDRESS, checked);
		// Dropping the cached whitelist map makes the next request rebuild it from the table,
		// which now holds the test's own address.
		CacheFactory.getCacheInstance("castrumcachewrapper").remove("WHITELISTIPADDRESSUSERMAP");
		String response = post("AuthorizationService", checkedCall, null);
		// A 200 shows the filter let the request through, and false is expected because nothing
		// was granted to this user.
		assertTrue(response, response.startsWith("200") && response.contains("<return>false</return>"));
	}

	private static void assertRefused(String message, String response) {
		// The status is the first three characters of post's "status body" result.
		assertEquals(response, "401", response.substring(0, 3));
		assertTrue(response, response.contains(message));
	}
}
