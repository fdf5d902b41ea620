/*
 * An AspectJ aspect advising every method of classes in the service.impl package. Before each call
 * it logs the arguments at debug level. After a throw it logs each ACLException once and lets
 * APIException pass through, and it wraps anything else in a logged ACLException. The hasLogged
 * flag on ACLException is the shared state: an exception passing up through several advised
 * methods is logged only at the first.
 */
package com.pubmatic.castrum.acl.aspect;

import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.exceptions.APIException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class LoggingAspect {

    private static final Log log = LogFactory.getLog(LoggingAspect.class);

    @Before("execution(* com.pubmatic.castrum.acl.service.impl.*.*(..))")
    public void logBefore(JoinPoint joinPoint) {
	if (log.isDebugEnabled()) {
	    StringBuilder argStringBuffer = new StringBuilder("[");
	    for (Object o : joinPoint.getArgs()) {
		// Null arguments are appended as the text null with no separator after them, while others
		// are followed by " , "; e.g. arguments (5, null) print "[5 , null]".
		argStringBuffer.append(o == null ? o : o.toString() + " , ");
	    }
	    log.debug(new StringBuilder("Arguments:").append(argStringBuffer)
					.append("]").toString());
	    log.debug(joinPoint);
	}
    }

    @AfterThrowing(pointcut = "execution(* com.pubmatic.castrum.acl.service.impl.*.*(..))", throwing = "e")
    public void myAfterThrowing(JoinPoint joinPoint, Throwable e)
	    throws Throwable {

	// No rethrow here: after this advice returns, AspectJ rethrows the original ACLException, so
	// the only effect is the log line and the flag.
	if (e instanceof ACLException) {
	    ACLException aclException = (ACLException) e;
	    if (!aclException.isHasLogged()) {
		logInfo(aclException, joinPoint);
		aclException.setHasLogged(true);
		
	    }
	} else if(e instanceof APIException) {
	    throw e;
	}else {
	    // Any other throwable is wrapped as FATAL_ERROR with the cause kept and marked logged, so
	    // outer advised calls pass it on without logging it again.
	    ACLException aclException = new ACLException(ErrorCode.FATAL_ERROR,
		    e);
	    log.error(e);
	    log.error(e.getMessage());
	    aclException.setHasLogged(true);
	    throw aclException;
	}
    }

    private void logInfo(Throwable e, JoinPoint joinPoint) {

	StringBuilder argStringBuffer = new StringBuilder(
		"Exception in method ");
	argStringBuffer.append(joinPoint.getSignature().getName()).append(
		" with arguments [");

	for (Object o : joinPoint.getArgs()) {
	    argStringBuffer.append(o == null ? o : o.toString() + " , ");
	}

	argStringBuffer.append(" ]").append(" Message ").append(e.getMessage());

	log.error(argStringBuffer);
    }

}
