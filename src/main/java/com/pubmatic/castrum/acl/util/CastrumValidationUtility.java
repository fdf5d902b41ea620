package com.pubmatic.castrum.acl.util;

import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.validator.FeatureGroupValidator;
import com.pubmatic.castrum.acl.validator.FeatureValidator;
import com.pubmatic.castrum.acl.validator.GroupTypeValidator;
import com.pubmatic.castrum.acl.validator.ResourceValidator;
import com.pubmatic.castrum.acl.validator.UserGroupValidator;
import com.pubmatic.castrum.acl.validator.UserIdValidator;

import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

/**
 * This is a factory utility class for getting 
 * validator and validate the objects like 
 * userId,userGroupId etc. 
 * 
 */
public class CastrumValidationUtility
{
    /** The Constant VALIDATE_USERID. */
    public static final int VALIDATE_USERID = 1;

    /** The Constant VALIDATE_USERGROUPID. */
    public static final int VALIDATE_USERGROUPID = 2;

    /** The Constant VALIDATE_GROUPTYPEID. */
    public static final int VALIDATE_GROUPTYPEID = 3;

    /** The Constant VALIDATE_FEATUREID. */
    public static final int VALIDATE_FEATUREID = 4;

    /** The Constant VALIDATE_FEATUREGROUPID. */
    public static final int VALIDATE_FEATUREGROUPID = 5;
    
    /** The Constant VALIDATE_RESOURCEID. */
    public static final int VALIDATE_RESOURCEID = 6;

    /**
     * Gets the validator according to the validation hint passed.
     *
     * @param validationHint the validation hint
     * @return the validator
     */
    public static Validator getValidator(int validationHint)
    {
    	// Any hint outside 1 to 6 leaves this null.
    	Validator validator = null; 
    	// Each call builds a new validator, so no validator instance is shared between calls or
    	// threads.
    	switch(validationHint){
    		case VALIDATE_USERID:
    		    validator = new UserIdValidator();
    			break;
    		case VALIDATE_USERGROUPID:
    		    validator = new UserGroupValidator();
    			break;
    		case VALIDATE_GROUPTYPEID:
    		    validator = new GroupTypeValidator();
    			break;
    		case VALIDATE_FEATUREID:
    		    validator = new FeatureValidator();
    			break;	
    		case VALIDATE_FEATUREGROUPID:
    		    validator = new FeatureGroupValidator();
    			break;
    		case VALIDATE_RESOURCEID:
    		    validator = new ResourceValidator();
    		    break;
    	}
    	return validator;
    }
    
    /**
     * Validate object that is passed as object to validate.
     *
     * @param object the object
     * @param objectName the object name
     * @param validationHint the validation hint
     * @throws ACLException the ACL exception
     */
    public static void validateObject(Object object, String objectName, int validationHint) throws ACLException
    {
        Validator validator = getValidator(validationHint);
        // Errors are recorded against the given object, and objectName is the name used for it in
        // the error codes.
        BeanPropertyBindingResult errors = new BeanPropertyBindingResult(object, objectName);        
        // Spring rejects a null validator, so an unknown hint ends in IllegalArgumentException
        // here rather than an ACLException. Spring also throws IllegalArgumentException if the
        // chosen validator does not support the object's class.
        ValidationUtils.invokeValidator(validator, object, errors);
        
        // Any error, field or global, fails the whole object. All collected errors travel inside
        // the exception.
        if (errors.getErrorCount() > 0)
        {
            throw new ACLException(errors);
        }
    }  
}
