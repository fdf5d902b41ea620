package com.pubmatic.castrum.acl.clone;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * This annotation is used to indicate the clone strategy. Only one clone
 * strategy is applicable per class Clone strategies are defined as spring beans
 * in spring-clonerConfig.xml
 * 
 */
@Target(value = { ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface CloneStrategy {
	/**
	 * Returns the name of the spring bean name. This is unique.
	 * 
	 * @return the name
	 */
	public String name();
}
