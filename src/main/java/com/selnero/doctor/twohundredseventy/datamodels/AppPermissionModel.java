/*
 * Pairs a key and a label, both read-only, with a permission string, which is the only field
 * callers can change, through setPermission.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class AppPermissionModel implements Serializable {
    private String key;
    private String label;
    private String permission;

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
