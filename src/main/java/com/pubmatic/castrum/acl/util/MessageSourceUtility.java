package com.pubmatic.castrum.acl.util;

import com.pubmatic.castrum.acl.bean.ErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceResolvable;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.util.StringUtils;
import org.springframework.validation.Errors;

/**
 * Lazily created singleton. The constructor is private, but setMessageSource swaps the source for
 * every caller of the shared instance.
 */
public class MessageSourceUtility
{

    /** The message source. */
    private MessageSource messageSource;
    
    /**
     * Gets the message source.
     * 
     * @return the messageSource
     */
    public MessageSource getMessageSource()
    {
        return messageSource;
    }
    
    /** The message source util instance. */
    private static MessageSourceUtility messageSourceUtility;
    
    private MessageSourceUtility()
    {
        ResourceBundleMessageSource resourceMessageSource = new ResourceBundleMessageSource();
        // Resolves validationMessages properties files under locale/ on the classpath, choosing
        // locale-specific variants by file suffix.
        resourceMessageSource.setBasename("locale/validationMessages");
        
        this.messageSource = resourceMessageSource;
    }
    
    /**
     * Returns Instance of MessageSource Utility.
     * 
     * @return the singleton instance
     */
    public static synchronized MessageSourceUtility getInstance()
    {
        // getInstance is synchronized, so concurrent first calls still create only one instance.
        if (null == messageSourceUtility)
        {
            messageSourceUtility = new MessageSourceUtility();
        }
        return messageSourceUtility;
    }

    /**
     * Returns message with corresponding key in default locale.
     * 
     * @param key
     *            the key
     * @return the message
     */
    public String getMessage(String key)
    {
        // A null locale makes Spring use the JVM default locale. A missing key throws
        // NoSuchMessageException.
        return messageSource.getMessage(key, null, null);
    }

    /**
     * Returns message with corresponding key in passed locale.
     * 
     * @param key
     *            the key
     * @param locale
     *            the locale
     * @return the message
     */
    public String getMessage(String key, Locale locale)
    {
        return messageSource.getMessage(key, null, locale);
    }

	/**
     * Get List of Messages with Given key Comma separated
     * 
     * @param keys
     * @param locale
     * @return
     */
    public String getMessageListCommaSeperated(List<String> keys, Locale locale)
    {
    	List<String> messages = new ArrayList<String>();
    	// A null or empty list returns null rather than an empty string.
    	if (keys == null || keys.isEmpty()) return null;
    	for (String key : keys)
    	{
    		// If any key is missing, NoSuchMessageException stops the loop and no partial string
    		// is returned.
    		messages.add(messageSource.getMessage(key, null, locale));
    	}
    	// Joins without spaces, e.g. messages "A" and "B" give "A,B".
    	return StringUtils.collectionToCommaDelimitedString(messages);
    }

	/**
	 * Get List of Messages with Given key Comma separated
	 * in current Locale
	 * 
	 * @param keys
	 * @return
	 */
	public String getMessageListCommaSeperated(List<String> keys)
	{
		// The null locale means the JVM default locale is used.
		return getInstance().getMessageListCommaSeperated(keys, null);
	}

    /**
     * Returns message with corresponding key and args in default locale.
     * 
     * @param key
     *            the key
     * @param customArgs
     *            the custom args
     * @return the message
     */
    public String getMessage(String key, Object[] customArgs)
    {
        return messageSource.getMessage(key, customArgs, null);
    }

    /**
     * Returns message with corresponding key and args in passed locale.
     * 
     * @param key
     *            the key
     * @param customArgs
     *            the custom args
     * @param locale
     *            the locale
     * @return the message
     */
    public String getMessage(String key, Object[] customArgs, Locale locale)
    {
        return messageSource.getMessage(key, customArgs, locale);
    }

    /**
     * Sets the message source.
     * 
     * @param messageSource
     *            the messageSource to set
     */
    public void setMessageSource(MessageSource messageSource)
    {
        this.messageSource = messageSource;
    }

    /**
     * Errors to string.
     *
     * @param errors the errors
     * @return the string
     */
    public String errorsToString(Errors errors)
    {
        // Only MessageSourceResolvable entries are rendered. Spring's ObjectError implements it,
        // so standard errors all qualify.
        List errorList = errors.getAllErrors();
        StringBuffer buffer = new StringBuffer();
        boolean first = true;
        for (Object object : errorList)
        {
            if (object instanceof MessageSourceResolvable)
            {
                MessageSourceResolvable r = (MessageSourceResolvable) object;
                // The separator goes only between messages, e.g. "first; second", never before the
                // first one or after the last.
                if ( ! first)
                    buffer.append("; ");
                // Resolved in the default locale. Throws if none of the error's codes resolve and
                // it has no default message.
                buffer.append(messageSource.getMessage(r, null));
                first = false;
            }
        }
        return buffer.toString();
    }
    
    /**
     * get Error Message for passed errors in current Locale.
     * 
     * @param errors
     * @return
     */
    public static String getMessage(Errors errors)
    {
        return getInstance().errorsToString(errors);
    }
    
    /**
     * Gets the error message
     *
     * @param errorCode the error code
     * @return the error message
     */
    public static String getMessage(ErrorCode errorCode)
    {
    	// The error code string is used as the message key. A null errorCode throws
    	// NullPointerException.
    	return  getInstance().getMessage(errorCode.getCode());
    }
}
