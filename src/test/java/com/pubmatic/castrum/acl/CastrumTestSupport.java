package com.pubmatic.castrum.acl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pubmatic.castrum.acl.cache.SpringConfigConstants;
import com.pubmatic.castrum.acl.ehcache.CastrumCache;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.util.KeyUtility;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * Loads the application context as the program does, on the MariaDB of castrum.properties, and
 * starts each test class from empty tables and an empty cache.
 */
public abstract class CastrumTestSupport {

	protected static final String KEY = "test-encryption-key";
	protected static final String[] TABLES = { "encryption_key", "users", "user_info", "user_preferences", "group_type",
			"user_group", "user_group_user", "feature_group", "feature_group_group_type", "feature", "feature_resource_type",
			"user_group_feature", "user_resource", "acl_resource_feature", "user_api_settings", "user_whitelisted_ip" };

	protected static ApplicationContext context;
	protected static JdbcTemplate jdbc;

	@BeforeClass
	public static void startFromEmptyTables() {
		if (context == null) {
			context = new ClassPathXmlApplicationContext(SpringConfigConstants.CASTRUM_CONTEXT_SPRING_FILE);
			DataSource dataSource = context.getBean(DataSource.class);
			ResourceDatabasePopulator schema = new ResourceDatabasePopulator();
			schema.addScript(new ClassPathResource("schema.sql"));
			DatabasePopulatorUtils.execute(schema, dataSource);
			jdbc = new JdbcTemplate(dataSource);
		}
		for (String table : TABLES) {
			jdbc.update("DELETE FROM " + table);
		}
		// the key row: its id comes from KeyUtility itself, the value is the test's own
		final String[] keyRow = new String[2];
		KeyUtility keyUtility = new KeyUtility();
		keyUtility.setEncryptionKeyDAO((type, sampleName) -> {
			keyRow[0] = type;
			keyRow[1] = sampleName;
			return null;
		});
		keyUtility.getSampleTwo();
		jdbc.update("INSERT INTO encryption_key (key_type, sample_name, key_value) VALUES (?, ?, ?)", keyRow[0], keyRow[1], KEY);
		CastrumCache.getInstance().clearCache();
	}

	@SuppressWarnings("unchecked")
	protected static <T> T bean(String id) {
		return (T) context.getBean(id);
	}

	/** Inserts a user by SQL and returns its id. */
	protected static long seedUser(String email, String password) {
		jdbc.update("INSERT INTO users (first_name, last_name, email, password) VALUES ('Seed', 'User', ?, AES_ENCRYPT(?, ?))",
				email, password, KEY);
		return jdbc.queryForLong("SELECT id FROM users WHERE email = ?", email);
	}

	/** Runs the call and checks that it fails with the error code. */
	protected static void assertFailsWith(ErrorCode code, Call call) {
		try {
			call.run();
			fail("expected " + code);
		} catch (ACLException e) {
			assertEquals(code.getCode(), e.getErrorcode());
		}
	}

	protected interface Call {
		void run() throws ACLException;
	}
}
