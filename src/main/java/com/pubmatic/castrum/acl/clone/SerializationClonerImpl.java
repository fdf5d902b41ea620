package com.pubmatic.castrum.acl.clone;

import java.io.Serializable;

import org.apache.commons.lang.SerializationUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * This cloner uses serialization to perform cloning of an object. An object
 * to be cloned using this cloner needs to be annotated with
 * {@link CloneStrategy}
 * 
 */
public class SerializationClonerImpl implements Cloner {

	private static final Log LOGGER = LogFactory.getLog(SerializationClonerImpl.class);

	/**
	 * 
	 * @see Cloner#clone(java.lang.Cloneable)
	 */
	@Override
	public Object clone(Cloneable o) throws CloneException {
		// A null input gives null.
		if (o == null) {
			return null;
		}

		// only serializable objects can be cloned by serialization
		if (o instanceof Serializable) {
			try {
				// This deep-copies the whole object graph, so every reachable field must itself be
				// serializable or the copy fails.
				return SerializationUtils.clone((Serializable) o);
			} catch (Exception ex) {
				LOGGER.error("Error in cloning process.Reason :- Excpetion occured in SerializationUtils.clone()  ", ex);
				throw new CloneException(ex);
			}
		} else {
			// A non-serializable object is never silently skipped here; it always ends in a
			// CloneException.
			LOGGER.error("Error in cloning process .Reason : - Object is not serializable ,hence cannot be cloned by serialization technique ");
			throw new CloneException("Error in cloning process .Reason : - Object is not serializable ,hence cannot be cloned by serialization technique ");
		}
	}
}
