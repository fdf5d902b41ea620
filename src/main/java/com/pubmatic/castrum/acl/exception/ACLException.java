/*
 * Checked exception for access-control failures. Its message is resolved through
 * MessageSourceUtility, from an error code or from validation errors. The code-based constructors
 * also keep the code string for callers. A map-based form carries named errors instead of a
 * message. hasLogged is a flag that other code can set once it has logged the exception.
 */
package com.pubmatic.castrum.acl.exception;

import com.pubmatic.castrum.acl.bean.ErrorCode;
import com.pubmatic.castrum.acl.util.MessageSourceUtility;

import java.util.Map;

import org.springframework.validation.Errors;

public class ACLException extends Exception {
  private static final long serialVersionUID = 7957433617839975603L;
  private boolean hasLogged;
  private String errorcode;
  private Map<String, String> errorMap;
  
  
  /**
   * Only the message is taken from the errors; errorcode stays null.
   */
  public ACLException (Errors errors) {
    super(MessageSourceUtility.getMessage(errors));
  }
  
  public ACLException (ErrorCode code) {
    super(MessageSourceUtility.getMessage(code));
    errorcode = code.getCode();
  }
  
  public ACLException (ErrorCode code, Throwable t) {
    super(MessageSourceUtility.getMessage(code), t);
    errorcode = code.getCode();
  }
   
  /**
   * The placeholder values are passed with the code to fill the resolved message.
   */
  public ACLException( ErrorCode code, Object... placeHolders ) {
    super( MessageSourceUtility.getInstance().getMessage( code.getCode(), placeHolders ) );
    errorcode = code.getCode();
  }
  
  /**
   * No message is given to the superclass, so getMessage returns null; read the errors through
   * getErrorMap.
   */
  public ACLException( Map<String, String> errorMap ) {
     this.errorMap = errorMap;
  }
  
  public boolean isHasLogged() {
    return hasLogged;
  }

  public void setHasLogged(boolean hasLogged) {
    this.hasLogged = hasLogged;
  }
  
  /**
   * @return the errorcode
   */
  public String getErrorcode() {
     return errorcode;
  }

  /**
   * @param errorcode the errorcode to set
   */
  public void setErrorcode(String errorcode) {
     this.errorcode = errorcode;
  }

  /**
   * @return the errorMap
   */
  public Map<String, String> getErrorMap() {
     return errorMap;
  }

  /**
   * @param errorMap the errorMap to set
   */
  public void setErrorMap(Map<String, String> errorMap) {
     this.errorMap = errorMap;
  }
}
