package com.pubmatic.castrum.acl.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;

/**
 * Static holder of the Spring application context.
 * 
 */
public class CastrumBeansFactory
{

	/**
	 * This is static and unsynchronized. The last setContext call replaces the context for every
	 * caller.
	 */
	private static ApplicationContext context;
	
	private static final Log logger = LogFactory.getLog(CastrumBeansFactory.class);

	/**
	 * Set application context.
	 * 
	 * @param context
	 */
	public static void setContext(ApplicationContext context)
	{
		logger.info("DemandBeansFactory context setter called .. " + context);
		CastrumBeansFactory.context = context;
	}

	
	/**
	 * To get any bean from application context.
	 * Before using this bean, make sure you set application context.
	 * 
	 * @param id
	 * @return bean
	 */
	public static Object getBean(String id)
	{
		// Throws NullPointerException if setContext has not run yet. An unknown id makes Spring
		// throw NoSuchBeanDefinitionException.
		return context.getBean(id);
	}
}
