/*
 * Identifies a resource by its type id and its own id, the pair Resource compares in equals.
 */
package com.pubmatic.castrum.acl.bean;

public interface IResource {
    public Integer getResourceTypeId() ;
    public Long getResourceId();
}
