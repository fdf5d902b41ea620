package com.pubmatic.castrum.acl.util;

/**
 * Enumeration for allowed bean names in applicationContext.
 * 
 */
public enum  CastrumBeanNames
{
	/**
	 * The string is the bean id in the application context. The constant name is not used for the
	 * lookup.
	 */
	AUTHORIZATION_SERVICE("authorizationService"),
	
	USER_RESOURCE_SERVICE("userResourceService"),
	
	AUTHENTICATION_SERVICE("authenticationService");
	
	private String beanName;
	
	private CastrumBeanNames(String beanName)
	{
		this.beanName = beanName;
	}

	/**
	 * @return the beanName
	 */
	public String getBeanName()
	{
		return beanName;
	}

}
