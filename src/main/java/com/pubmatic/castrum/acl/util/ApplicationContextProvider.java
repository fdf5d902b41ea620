package com.pubmatic.castrum.acl.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * The context provider needs to implement ApplicationContextAware, which gives a setApplicationContext() method. 
 * This method is called by the Spring bean factory infrastructure when loading 
 * the bean definitions and initialize all beans (i.e. ApplicationContextProvider in this case)
 * We store the Spring context statically so we can access it outside of other Spring beans.
 */
public class ApplicationContextProvider implements ApplicationContextAware
{
	
	private static final Log logger = LogFactory.getLog(ApplicationContextProvider.class);
	/**
	* Takes the Spring application context from the wiring of this class and give it to CastrumBeansFactory 
	* which exteranl classes can query for context
	* 
	* @param ctx
	*/
	public void setApplicationContext(ApplicationContext ctx) throws BeansException
	{
		// Logs the context each time Spring injects it, then publishes it so code outside Spring
		// beans can look up beans.
		logger.info("ApplicationContextProvider context setter called .. " + ctx);
		// CastrumBeansFactory.getBean only works after this call has run.
		CastrumBeansFactory.setContext(ctx);
	}
}
