package com.pubmatic.castrum.acl.clone;

import com.pubmatic.castrum.acl.cache.CacheFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/**
 * 
 * Utility to clone performing deep clone of java objects. This is a utility to
 * hide the actual implementation used for cloning this allows us to change
 * implementation by changing configuration. Actual implementation of clone
 * should commit to support only Object.clone. An actual clone may use
 * reflection, serialization or java cloning to perform the clone operation. The
 * object to be cloned can specify the cloner in the declaration using the
 * annotation {@link CloneStrategy}.
 * 
 * This class is thread safe.
 * 
 */
public class ClonerUtil {

	private static final Log LOGGER = LogFactory.getLog(ClonerUtil.class);

	private static final Cloner DEFAULT_CLONER = new DefaultClonerImpl();
	private static volatile BeanFactory factory = null;

	/**
	 * Clone a java object. This version is based on annotation
	 * {@link CloneStrategy} to determine the clone strategy. If no annotation
	 * is specified, default clone strategy is used.
	 * 
	 * @param original
	 *            the source object to be cloned.
	 * @return a copy of the original object does not deep copy the cache
	 */
	public static Object getCopy(Object original) {
		String strategyName = null;
		// original must not be null, since getClass is called on it directly.
		Class<?> klass = original.getClass();
		// A class without CloneStrategy leaves strategyName null, which later selects the default
		// cloner.
		if (klass.isAnnotationPresent(CloneStrategy.class)) {
			CloneStrategy strategy = klass.getAnnotation(CloneStrategy.class);
			strategyName = strategy.name();
		}
		return getCopy(original, strategyName);
	}

	/**
	 * Clone a java object. This version is based on cloner name specified. In
	 * the object is issue, copy cannot be obtained using getCopy becuase
	 * CloneStrategy annotation may identify a cloner which will result in
	 * messy behavior.
	 * 
	 * @param original
	 *            the source object to be cloned.
	 * @param strategy
	 *            the strategy name. This is used to find the strategy.
	 * @return a copy of the original object. Will return null is the object is
	 *         not cloneable
	 */
	public static Object getCopy(Object original, String strategy) {
		Cloneable cloneable = null;
		Class<?> klass = original.getClass();
		// Objects that are not Cloneable are rejected with null before the cloner config is
		// loaded.
		if (!(original instanceof Cloneable)) {
			LOGGER.warn(klass + " is not cloneable.");
			return null;
		}

		cloneable = (Cloneable) original;
		// The cloner config is read once, on first use, under the same lock as CacheFactory.
		if (factory == null) {
			synchronized (CacheFactory.class) {
				if (factory == null) {
					Resource res = new ClassPathResource("com/komli/util/clone/spring-clonerConfig.xml");
					factory = new XmlBeanFactory(res);
				}
			}
		}

		Cloner cloner = null;
		if (strategy != null) {
			// The name must match a bean in the cloner config, because Spring throws for an
			// unknown name.
			cloner = (Cloner) factory.getBean(strategy);
		}

		// Only reached with a null strategy name. The default cloner then calls the object's own
		// clone method.
		if (cloner == null) {
			cloner = DEFAULT_CLONER;
		}
		return cloner.clone(cloneable);
	}
}
