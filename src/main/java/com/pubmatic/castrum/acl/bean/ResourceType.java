/*
 * Kinds of resource with Integer values used as resourceTypeId, plus a lookup from a value to its
 * constant.
 */
package com.pubmatic.castrum.acl.bean;

public enum ResourceType {

    PUBLISER(1),
    SITE(2),
    ADTAG(3),
    ADNETWORK(4),
    DEMANDPARTNER(5),
    CAMPAIGN(6),
    NOT_PROVIDED(-1),
    ATD(7),
    DATAPROVIDER(8),
    RESELLER(9),
    PUBLISHER_GUARANTEED_ADSERVER(10)

    ;

    private Integer value;

    private ResourceType(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * Returns the first constant with an equal value, or null for an unknown or null value; e.g.
     * valueOf(2) gives SITE and valueOf(-1) gives NOT_PROVIDED.
     */
    public static ResourceType valueOf(Integer value) {
        for (ResourceType opt : ResourceType.values()) {
            if (opt.getValue().equals(value)) {
                return opt;
            }
        }
        return null;
    }
}
