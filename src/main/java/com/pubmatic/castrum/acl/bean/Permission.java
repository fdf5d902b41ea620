/*
 * Access levels identified by Integer ids, with a lookup from an id back to its level.
 */
package com.pubmatic.castrum.acl.bean;

public enum Permission {

    READ(1), WRITE(2), NOT_PROVIDED(-1);

    private Integer id;

    Permission(int id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Checks every constant and keeps the last match, returning null for an unknown or null id;
     * e.g. valueOf(2) gives WRITE.
     */
    public static Permission valueOf(Integer id) {
        Permission[] allValues = Permission.values();
        Permission match = null;
        for (Permission val : allValues) {
            if (val.id.equals(id)) {
                match = val;
            }
        }
        return match;
    }
}
