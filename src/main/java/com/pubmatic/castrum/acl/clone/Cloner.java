package com.pubmatic.castrum.acl.clone;

/**
 * 
 * Clone that defines how to clone an object. Actual implementations can use java
 * clone, reflection or serialization to perform clone.
 * 
 */
public interface Cloner {
	/**
	 * Clone a java object.
	 * 
	 * @param original
	 *            the original object
	 * @return a copy
	 * @throws CloneException
	 *             on clone error
	 */
	Object clone(Cloneable original) throws CloneException;
}
