/*
 * Holds a tab's int id, its name and an int tabResId, each with a getter and a setter; unset ints
 * read as 0 and the name as null.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class NotificationTabMenus implements Serializable {
    private int id;
    private String tabname;
    private int tabResId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTabname() {
        return tabname;
    }

    public void setTabname(String tabname) {
        this.tabname = tabname;
    }

    public int getTabResId() {
        return tabResId;
    }

    public void setTabResId(int tabResId) {
        this.tabResId = tabResId;
    }
}
