package com.pubmatic.castrum.acl.bean;

import java.io.Serializable;

/**
 * This bean class represent the API settings of the platform user
 */
public class UserAPISettings implements Cloneable,Serializable {

	private static final long serialVersionUID = 6992374316421652653L;
	Long userId;
    Boolean isIpAddressCheckEnable;
    Boolean isMaxRequestEnabled;
    Long maxRequest;

    /**
     * Gets the user id.
     *
     * @return the userId
     */
    public Long getUserId() {
        return userId;
    }

    /**
     * Sets the user id.
     *
     * @param userId the userId to set
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Getter for should IP address check is enable for a given user
     *
     * @return the isIpAddressCheckEnable
     */
    public Boolean getIsIpAddressCheckEnable() {
        return isIpAddressCheckEnable;
    }

    /**
     * Setter for if IP address check is enabled for the given user
     *
     * @param isIpAddressCheckEnable the isIpAddressCheckEnable to set
     */
    public void setIsIpAddressCheckEnable(Boolean isIpAddressCheckEnable) {
        this.isIpAddressCheckEnable = isIpAddressCheckEnable;
    }

    /**
     * Getter, determines if maximum number defined in maxRequest should be considered
     *
     * @return the isMaxRequestEnabled
     */
    public Boolean getIsMaxRequestEnabled() {
        return isMaxRequestEnabled;
    }

    /**
     * Setter, determines if maximum number defined in maxRequest should be considered
     *
     * @param isMaxRequestEnabled the isMaxRequestEnabled to set
     */
    public void setIsMaxRequestEnabled(Boolean isMaxRequestEnabled) {
        this.isMaxRequestEnabled = isMaxRequestEnabled;
    }

    /**
     * Gets the maximum number of requests allowed.
     *
     * @return the maxRequest
     */
    public Long getMaxRequest() {
        return maxRequest;
    }

    /**
     * Sets the maximum number of requests allowed.
     *
     * @param maxRequest the maxRequest to set
     */
    public void setMaxRequest(Long maxRequest) {
        this.maxRequest = maxRequest;
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Equality rests on userId alone, so two settings objects with the same id are equal
        // whatever their flags or limits hold. A null userId makes equals return false against any
        // other object.
        if (this == obj) return true;
        if (!(obj instanceof UserAPISettings)) return false;
        UserAPISettings temp = (UserAPISettings) obj;
        if (userId == null) return false;
        return userId.equals(temp.userId);
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Without a userId this falls back to the identity hash, which fits equals matching only
        // the same object in that case. Once the id is set, the hash follows the id.
        if (userId == null) return super.hashCode();
        return userId.hashCode();
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append("::UserId: ").
                append(userId).append(", maxRequest:").
                append(maxRequest).append(", isIpAddressCheckEnable").
                append(isIpAddressCheckEnable);
        return sb.toString();
    }

    /**
     * Clones this object
     */
    @Override
    public Object clone() {
        // A field-by-field copy is enough because every field is an immutable wrapper. Any new
        // mutable field must be copied here by hand.
        UserAPISettings cloneObject = new UserAPISettings();
        cloneObject.isIpAddressCheckEnable = this.isIpAddressCheckEnable;
        cloneObject.userId = this.userId;
        cloneObject.maxRequest = this.maxRequest;
        cloneObject.isMaxRequestEnabled = this.isMaxRequestEnabled;
        return cloneObject;
    }
}
