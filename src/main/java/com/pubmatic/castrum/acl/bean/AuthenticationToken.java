/*
 * Abstract credential pair: a principal naming who logs in and the credentials that prove it.
 */
package com.pubmatic.castrum.acl.bean;

public abstract class AuthenticationToken {
    public abstract String getPrincipal();
    public abstract String getCredentials();
}
