/*
 * MyBatis mapper that looks up one stored encryption key string by key type and sample name.
 */
package com.pubmatic.castrum.acl.dao;

import org.apache.ibatis.annotations.Param;

public interface EncryptionKeyDAO{

	String getEncryptionKey(@Param(value="encryptionKeyType") String encryptionKeyType, @Param(value="sampleName") String sampleName);
}
