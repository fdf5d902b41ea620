/*
 * Enumerates the error conditions raised by the ACL service. Each constant carries a string code,
 * either a dotted key such as user.null or a code such as CC02_0004. getErrorCode finds a constant
 * from its code.
 */
package com.pubmatic.castrum.acl.bean;

public enum ErrorCode {

    USERNAME_REQUIRED("userName.required"),
    PASSWORD_REQUIRED("password.required"),
    AUTHTOKEN_NULL("authtoken.null"),
    USERMAXREQUESTLIMIT("CC02_0003"),
    INCORRECT_CREDENTIAL("CC02_0004"),
    FATAL_ERROR("CC04_01"),
    IP_ADDRESS_WHITELIST("CC02_0001"),
    NULL_OBJECT("null.object"),

    USERGROUP_MANDATORY_PARAM_MISSING("userGroup.create.params.missing"),
    DUPLICATE_USERGROUP_NAME("duplicate.userGroup.name"),
    /**
     * OPERATION_FAILED shares the code CC04_01 with FATAL_ERROR, so getErrorCode("CC04_01")
     * resolves to FATAL_ERROR, which is declared earlier.
     */
    OPERATION_FAILED("CC04_01"),
    USERGROUP_NULL("userGroup.null"),
    USERGROUPID_REQUIRED("userGroupId.required"),
    GROUPTYPE_NULL("groupType.null"),
    GROUPTYPEID_REQUIRED("groupTypeId.required"),

    FEATURE_MANDATORY_PARAM_MISSING("feature.create.params.missing"),
    DUPLICATE_FEATURE_NAME("duplicate.feature.name"),
    DUPLICATE_FEATURE_RESOURCE_MAPPING("duplicate.feature.resource.mapping"),
    FEATURE_NULL("feature.null"),
    FEATUREID_REQUIRED("featureId.required"),

    USER_MANDATORY_PARAM_MISSING("user.create.params.missing"),
    DUPLICATE_USER_NAME("duplicate.user.name"),
    USER_NULL("user.null"),
    USERID_REQUIRED("userId.required"),
    UNKNOWN_USER("unknown.user"),
    INCORRECT_PASSWORD("user.password.incorrect"),

    REASOURCE_NULL("resource.null"),
    RESOURCEID_REQUIRED("CC03_003"),
    RESOURCETYPEID_REQUIRED("resourceTypeId.required"),

    FEATUREGROUP_NULL("featuregroup.null"),
    FEATUREGROUPID_REQUIRED("featuregroupId.required"),

    RESOURCE_ACCESS_FORBIDDEN("CC02_0002"),

    UNAUTHORIZED_FEATURE_ACCESS("CC02_0006"),

    UNAUTHORIZED_REASOURCE_ACCESS("unauthorized.resource.access"),

    INVALID_USERID_AS_FIRST_PARAM("invalid.userid.as.first.param"),

    NOT_IAUTHORIZABLE_CLASS("not.iauthorizable.class.param"),

    FEATURE_AND_PERMISSION_MISMATCH("feature.and.permission.mismatch"),

    SQL_ERROR("sql.exception"),

    NO_RECORDS_FOUND("CC03_0001"),
    
    INVALID_RESOURCE_ID("CC01_0006"),

    INVALID_RESOURCE_TYPE_ID("CC01_0007"),

    INVALID_FEATURE_ID("CC01_0008"), 
    
    DUPLICATE_RECORD("CC04_02");

    String code;

    ErrorCode(String code) {
        this.code = code;
    }
    public String getCode(){
        return code;
    }

    /**
     * Scans constants in declaration order and returns the first whose code equals the argument,
     * or null when none does; a null argument also gives null, since equals is called on the
     * constant's code.
     */
    public static ErrorCode getErrorCode(String code){
        for(ErrorCode errorCode: ErrorCode.values()){
            if(errorCode.code.equals(code))
                return errorCode;
        }
        return null;

    }
}
