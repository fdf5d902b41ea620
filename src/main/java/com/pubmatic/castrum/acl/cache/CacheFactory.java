/*
 * Hands out Cache beans by name from a Spring bean factory that is built lazily, once, from an XML
 * file on the classpath.
 */
package com.pubmatic.castrum.acl.cache;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public class CacheFactory {
    private static volatile BeanFactory factory = null;

    private CacheFactory() {
    }

    public static Cache getCacheInstance(String cacheName) {
        // This is double-checked locking on the volatile field: the second check under the lock
        // keeps racing threads from each building a factory.
        if (factory == null) {
            synchronized (CacheFactory.class) {
                if (factory == null) {
                    Resource res = new ClassPathResource("/com/pubmatic/castrum/acl/cache/spring-cacheConfig.xml");
                    factory = new XmlBeanFactory(res);
                }
            }
        }

        return (Cache) factory.getBean(cacheName);
    }
}
