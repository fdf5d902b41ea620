package com.pubmatic.castrum.acl.cache;

/**
 * Constants related to spring configuration
 *
 */
public interface SpringConfigConstants {
    /** Name of spring config file */
    String CASTRUM_CONTEXT_SPRING_FILE = "spring-castrum-context.xml";

    /** Bean id of cache wrapper */
    String CASTRUM_CACHE_BEANID = "castrumcachewrapper";
}
