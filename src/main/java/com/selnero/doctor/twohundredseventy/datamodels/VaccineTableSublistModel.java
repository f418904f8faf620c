/*
 * A serializable record for one table row: a color label, a date, a value and five statistic
 * fields, all kept as strings. Nothing is parsed or checked here, so any text is accepted and any
 * numeric comparison needs parsing by the caller.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class VaccineTableSublistModel implements Serializable{
    private String color_label;
    private String date;
    private String value;
    /**
     * The fields m3sd, m1sd, sd, p1sd and p3sd are plain strings, with no ordering between them
     * enforced.
     */
    private String m3sd;
    private String m1sd;

    public String getColor_label() {
        return color_label;
    }

    public void setColor_label(String color_label) {
        this.color_label = color_label;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getM3sd() {
        return m3sd;
    }

    public void setM3sd(String m3sd) {
        this.m3sd = m3sd;
    }

    public String getM1sd() {
        return m1sd;
    }

    public void setM1sd(String m1sd) {
        this.m1sd = m1sd;
    }

    public String getSd() {
        return sd;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public String getP1sd() {
        return p1sd;
    }

    public void setP1sd(String p1sd) {
        this.p1sd = p1sd;
    }

    public String getP3sd() {
        return p3sd;
    }

    public void setP3sd(String p3sd) {
        this.p3sd = p3sd;
    }

    /**
     * These are declared after their accessors, which Java allows because field order within a
     * class does not affect use in methods.
     */
    private String sd;
    private String p1sd;
    private String p3sd;
}
