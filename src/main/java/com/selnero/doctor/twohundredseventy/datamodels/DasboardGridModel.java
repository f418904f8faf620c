/*
 * Pairs an int resource id with a text label; the only constructor sets both, and getResId and
 * setResId reach the resid field.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class DasboardGridModel implements Serializable {
    private int resid;
    String text;

    public DasboardGridModel(int resid, String text) {
        this.resid = resid;
        this.text = text;
    }


    public int getResId() {
        return resid;
    }


    public void setResId(int id) {
        this.resid = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
