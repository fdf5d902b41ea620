package com.pubmatic.castrum.acl.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to indicate cache modification. This is a marker i ndicator used to determine whether any method
 * modifies the cache. Methods annotated with this annotation result in cache modifications. Clients can use this
 * indicator to make any cache specific logic No policy/ specification enforcement is implemented using this annotation
 * as such.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ModifiesCache {

}
