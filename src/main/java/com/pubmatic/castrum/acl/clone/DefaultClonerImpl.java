package com.pubmatic.castrum.acl.clone;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultClonerImpl implements Cloner {
	private static final Log LOGGER = LogFactory.getLog(DefaultClonerImpl.class);
	private Method objectClassCloneMethod;

	public DefaultClonerImpl() {
		// find the clone method of java.lang.Object
		try {
			// Object.clone is protected, so it is opened here to allow reflective calls for
			// classes without a public clone.
			objectClassCloneMethod = java.lang.Object.class.getDeclaredMethod("clone");
			objectClassCloneMethod.setAccessible(true);
		} catch (NoSuchMethodException e) {
		}
	}

	@Override
	public Object clone(Cloneable original) throws CloneException {
		Object copy = null;
		Method cloneMethod = null;
		Class<?> klass = original.getClass();

		try {
			// if clone is over written in the class, it will be found here
			cloneMethod = klass.getMethod("clone");
		} catch (NoSuchMethodException e) {
			// if class does not have a clone method, the method in java.lang.Object is used
			cloneMethod = objectClassCloneMethod;
		}

		// Any reflective failure is logged and thrown as a CloneException, as Cloner promises.
		try {
			copy = cloneMethod.invoke(original);
		} catch (IllegalArgumentException e) {
			LOGGER.error("Error cloning: " + klass, e);
			throw new CloneException("Error cloning: " + klass, e);
		} catch (SecurityException e) {
			LOGGER.error("Error cloning: " + klass, e);
			throw new CloneException("Error cloning: " + klass, e);
		} catch (IllegalAccessException e) {
			LOGGER.error("Error cloning: " + klass, e);
			throw new CloneException("Error cloning: " + klass, e);
		} catch (InvocationTargetException e) {
			LOGGER.error("Error cloning: " + klass, e);
			throw new CloneException("Error cloning: " + klass, e);
		}

		return copy;
	}
}
