/*
 * Checks ClonerUtil.getCopy. An object's own clone gives an equal but distinct copy, a
 * non-cloneable object gives null, a clone that throws comes back as CloneException, and the
 * serialization cloner, chosen by name, copies list elements deeply.
 */
package com.pubmatic.castrum.acl.clone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.pubmatic.castrum.acl.bean.Resource;
import com.pubmatic.castrum.acl.bean.UserAPISettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ClonerUtilTest {

	@Test
	public void copiesThroughOwnClone() {
		UserAPISettings settings = new UserAPISettings();
		settings.setUserId(7L);
		settings.setMaxRequest(20L);
		UserAPISettings copy = (UserAPISettings) ClonerUtil.getCopy(settings);
		assertNotSame(settings, copy);
		// Passing this after assertNotSame requires UserAPISettings to compare by equals over its
		// fields.
		assertEquals(settings, copy);
		assertEquals(Long.valueOf(20L), copy.getMaxRequest());
	}

	@Test
	public void givesNullForObjectThatIsNotCloneable() {
		assertNull(ClonerUtil.getCopy(new Object()));
	}

	@Test(expected = CloneException.class)
	public void throwsWhenTheObjectsCloneFails() {
		ClonerUtil.getCopy(new FailingClone());
	}

	/**
	 * Its clone throws IllegalStateException, yet the test expects CloneException from getCopy.
	 */
	public static class FailingClone implements Cloneable {
		@Override
		public Object clone() {
			throw new IllegalStateException("no copy");
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void serializationClonerMakesDeepCopy() {
		ArrayList<Resource> resources = new ArrayList<Resource>();
		resources.add(new Resource(3L));
		List<Resource> copy = (List<Resource>) ClonerUtil.getCopy(resources, "serializationCloner");
		assertEquals(resources, copy);
		// The element is a new object too, so the copy is deep and not just a new list around the
		// same elements.
		assertNotSame(resources.get(0), copy.get(0));
	}
}
